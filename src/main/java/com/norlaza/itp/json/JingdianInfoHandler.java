/*
 * Builds a JingdianInfo for each entry of the "row" array and keeps them in rows. Errors are
 * logged here and do not reach JsonHandler, so the result code stays whatever the reply's "arc"
 * held.
 */
package com.norlaza.itp.json;

import android.util.Log;

import com.norlaza.itp.entity.JingdianInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  景点信息
 */
public class JingdianInfoHandler extends JsonHandler {

	private List<JingdianInfo> rows =new ArrayList<JingdianInfo>();
	
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		try{
			JSONArray array = obj.optJSONArray("row");
			if(array != null && array.length()>0){
				for(int i=0;i<array.length();i++){
					// The cast throws for a non-object element; items added before it stay in
					// rows.
					JSONObject obj1 = (JSONObject)array.get(i);
					rows.add(new JingdianInfo(obj1));
				}
			}
		}catch (Exception e) {
			Log.e("e", e.getMessage());
		}
	}

	public List<JingdianInfo> getRows() {
		return rows;
	}

	public void setRows(List<JingdianInfo> rows) {
		this.rows = rows;
	}
  
}
