/*
 * Sends text fields and files to a URL as one multipart POST and returns the response body as a
 * string. It returns null when the status is not 200 or the request throws. Each text value is
 * URL-encoded as UTF-8 before it is wrapped, files are attached under their map keys, and each
 * call creates and then shuts down its own client.
 */
package com.norlaza.itp.utils;

import android.os.Handler;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FileUploadUtil {
	public static final int UPLOAD_SUCCESS = 291;
	public static final int UPLOAD_FAIL = 292;

	private Handler handler;
	
	public FileUploadUtil(Handler handler) {
		this.handler = handler;
	}
	
	public static String post(String actionUrl, Map<String, String> params,
			Map<String, File> files) {
				
		HttpPost httpPost = new HttpPost(actionUrl);
		
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		// 添加文本
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				try {
					// Null values are skipped, so their keys are left out of the request.
					if(params.get(key) == null) continue;
					ContentBody content = new StringBody(URLEncoder.encode(params.get(key),"UTF-8"));
					reqEntity.addPart(key, content);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// 添加文件
		if (files != null) {
			for (String key : files.keySet()) {
				File f = files.get(key);
				ContentBody body = new FileBody(f);
				reqEntity.addPart(key,body);
			}
		}
		
		httpPost.setEntity(reqEntity);
		String response = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse pp = httpclient.execute(httpPost);
			// Any other status, or an exception caught below, leaves response null.
			if (pp.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(pp.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The connection manager is shut down after both success and failure, so the client is
		// never reused.
		httpclient.getConnectionManager().shutdown();
		return response;
	}
	
}
