/*
 * Fills a list of ScenicCityInfo from the "ai" array, leaving it empty when there is none.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.ScenicCityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotCityInfoListHandler extends JsonHandler {
	
	/**
	 * Never reassigned, so repeated parses on one instance append to the earlier items.
	 */
	private List<ScenicCityInfo> mCityInfoList = new ArrayList<ScenicCityInfo>();
	
	public List<ScenicCityInfo> getCityInfoList() {
		return mCityInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		// When "ai" is an array, the base class hands over the whole reply, and the array is found
		// here.
		JSONArray arr = obj.optJSONArray("ai");
		if(arr!=null){
			for (int i = 0; i < arr.length(); i++) {
				ScenicCityInfo mCityInfo = new ScenicCityInfo(arr.getJSONObject(i));
				mCityInfoList.add(mCityInfo);
			}
		}
		
	}
	

}
