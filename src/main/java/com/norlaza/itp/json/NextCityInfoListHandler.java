/*
 * Maps each object of the "ai" array to a CityInfo; a missing array leaves the list empty.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.CityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NextCityInfoListHandler extends JsonHandler {
	
	private List<CityInfo> mCityInfoList = new ArrayList<CityInfo>();
	
	public List<CityInfo> getCityInfoList() {
		return mCityInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		// Read at the top level, because the base class passes the whole reply here when "ai" is
		// an array.
		JSONArray arr = obj.optJSONArray("ai");
		if(arr!=null){
			for (int i = 0; i < arr.length(); i++) {
				CityInfo mCityInfo = new CityInfo(arr.getJSONObject(i));
				mCityInfoList.add(mCityInfo);
			}
		}
		
	}
	

}
