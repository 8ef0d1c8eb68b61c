/*
 * Parses a city search result: the "total" string plus each "row" element appended to
 * mScenicAreaInfoList as a ScenicAreaInfo.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.ScenicAreaInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenicSearchCityHandler extends JsonHandler {
	private String total;
	private ArrayList<ScenicAreaInfo> mScenicAreaInfoList = new ArrayList<ScenicAreaInfo>();

	public String getTotal() {
		return total;
	}

	public ArrayList<ScenicAreaInfo> getmScenicAreaInfoList() {
		
		return mScenicAreaInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		
		total = obj.optString("total");
		JSONArray arr = obj.optJSONArray("row");

		// "row" must be present, since optJSONArray returns null when absent. Repeated parsing
		// keeps appending to the same list.
		for (int i = 0; i < arr.length(); i++) {
			JSONObject scenic = arr.getJSONObject(i);
			ScenicAreaInfo mScenicAreaInfo = new ScenicAreaInfo(scenic);
			mScenicAreaInfoList.add(mScenicAreaInfo);
		}
	}

}
