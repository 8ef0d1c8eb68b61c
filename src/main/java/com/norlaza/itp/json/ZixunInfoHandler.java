/*
 * Turns each element of the "row" array into a ZixunInfo appended to rows. Parse errors are logged
 * and not passed on.
 */
package com.norlaza.itp.json;

import android.util.Log;

import com.norlaza.itp.entity.ZixunInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZixunInfoHandler extends JsonHandler {

	private List<ZixunInfo> rows = new ArrayList<ZixunInfo>();
	
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		
		try {	
			JSONArray array = obj.optJSONArray("row");
			
			if( array != null && array.length() > 0 ) {
				for( int i = 0; i < array.length(); i++ ) {
					JSONObject obj1 = (JSONObject)array.get(i);
					rows.add(new ZixunInfo(obj1));
				}		
			}		

		}catch (Exception e) {
			Log.e("e", e.getMessage());
		}
	}

	public List<ZixunInfo> getRows() {
		return rows;
	}

	public void setRows(List<ZixunInfo> rows) {
		this.rows = rows;
	}
}
