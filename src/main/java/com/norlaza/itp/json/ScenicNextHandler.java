/*
 * Handles a reply whose top level is a JSON array by overriding the string entry point. Each
 * element becomes a ScenicNextInfo in rows, and the object overload is left empty. Failures are
 * caught here and recorded through setResultCode and setResultMsg instead of being thrown.
 */
package com.norlaza.itp.json;

import android.util.Log;

import com.norlaza.itp.entity.ScenicNextInfo;
import com.norlaza.itp.utils.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenicNextHandler extends JsonHandler {
	
	private List<ScenicNextInfo> rows = new ArrayList<ScenicNextInfo>();
	
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
	}
	
	@Override
	public void parseJson(String jsonString) {
		
		try {	
			// Invalid JSON or a top-level object fails here; it is logged and reported with the
			// failure code "-1", as JsonHandler does.
			JSONArray array = new JSONArray(jsonString);
			
			// The constructor never yields null, so this check only skips an empty array, which
			// leaves rows empty with no failure recorded.
			if( array != null && array.length() > 0 ) {
				for( int i = 0; i < array.length(); i++ ) {
					// A non-object element throws here; rows keeps the elements added before it.
					JSONObject obj = (JSONObject)array.get(i);
					rows.add(new ScenicNextInfo(obj));
				}		
			}		

		}catch (Exception e) {
			Log.e("e", e.getMessage());
			setResultCode(ConstantUtil.RESULT_FAIL);
			setResultMsg("网络请求失败...");
		}
	}

	public List<ScenicNextInfo> getRows() {
		return rows;
	}

	public void setRows(List<ScenicNextInfo> rows) {
		this.rows = rows;
	}
}
