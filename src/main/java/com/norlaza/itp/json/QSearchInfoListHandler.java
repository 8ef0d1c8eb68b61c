/*
 * Turns each element of the "row" array into a ScenicInfo. "row" is read from the "ai" object, or
 * from the whole reply when there is none.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.ScenicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QSearchInfoListHandler extends JsonHandler {
	
	private List<ScenicInfo> mScenicInfoList = new ArrayList<ScenicInfo>();
	
	public List<ScenicInfo> getScenicInfoList() {
		return mScenicInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("row");
		if(arr!=null){
			for (int i = 0; i < arr.length(); i++) {
				ScenicInfo mScenicInfo = new ScenicInfo(arr.getJSONObject(i));
				// getJSONObject throws on a non-object entry, and the base class then reports
				// RESULT_FAIL.
				mScenicInfoList.add(mScenicInfo);
			}
		}
		
	}
	

}
