/*
 * Uploads files with form parameters off the main thread and reports the outcome to a Handler.
 * doInBackground passes the first execute argument as the target URL to FileUploadUtil.post along
 * with the stored params and files. onPostExecute then runs on the main thread, reads the reply's
 * "arc" code and "arm" text, and posts an UPLOAD_SUCCESS or UPLOAD_FAIL message carrying a text as
 * its obj.
 */
package com.norlaza.itp.http;

import android.os.AsyncTask;
import android.os.Handler;

import com.norlaza.itp.utils.ConstantUtil;
import com.norlaza.itp.utils.FileUploadUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadTask extends AsyncTask<String, String, String> {

	private Map<String, String> mParams;
	private Handler mHandler;
 	private Map<String, File> files;
	
	
	public FileUploadTask(Map<String, String> mParams, Handler mHandler, Map<String,File> files) {
		this.mParams = mParams;
		this.mHandler = mHandler;
		this.files = files;
	}


	@Override
	protected String doInBackground(String... name) {
		// Only name[0] is read, so execute must be given the URL first; any further arguments are
		// ignored.
		String str = FileUploadUtil.post(name[0], this.mParams, files);
		return str;
	}
	 
	
	// 291: upload succeeded, 292: upload failed
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
			try {
				// A null result and a body that is not a JSON object both end as UPLOAD_FAIL with
				// the fixed text. A code other than RESULT_SUCCESS also fails, but forwards the
				// server's "arm" text.
				if (result != null) {
						JSONObject obj = new JSONObject(result);
						String errorCode = obj.optString("arc");
						String msg = obj.optString("arm");
						if (ConstantUtil.RESULT_SUCCESS.equals(errorCode)) {
							mHandler.sendMessage(mHandler.obtainMessage(FileUploadUtil.UPLOAD_SUCCESS, msg));
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(FileUploadUtil.UPLOAD_FAIL, msg));
						}
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(FileUploadUtil.UPLOAD_FAIL, "上传失败！"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(FileUploadUtil.UPLOAD_FAIL, "上传失败！"));
			}
	}
}
