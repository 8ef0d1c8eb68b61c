/*
 * Reads the "ai" array into ScenicCityInfo items; a missing array leaves the list empty.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.ScenicCityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityInfoListHandler extends JsonHandler {
	
	private List<ScenicCityInfo> mCityInfoList = new ArrayList<ScenicCityInfo>();
	
	public List<ScenicCityInfo> getCityInfoList() {
		return mCityInfoList;
	}

	/**
	 * The base class passes the whole reply here when "ai" is not an object, which is why "ai" is
	 * looked up as an array at this level.
	 */
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("ai");
		if(arr!=null){
			for (int i = 0; i < arr.length(); i++) {
				ScenicCityInfo mCityInfo = new ScenicCityInfo(arr.getJSONObject(i));
				mCityInfoList.add(mCityInfo);
			}
		}
		
	}
	

}
