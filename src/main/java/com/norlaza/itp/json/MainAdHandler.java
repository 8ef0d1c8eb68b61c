/*
 * Reads "total" as text and turns each element of "row" into a MainAdInfo appended to the list.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.MainAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainAdHandler extends JsonHandler {
	
	private String total;
	/**
	 * Can be swapped through the setter; parsing appends to whichever list is current.
	 */
	private List<MainAdInfo> mMainAdInfos = new ArrayList<MainAdInfo>();

	public List<MainAdInfo> getmMainAdInfo() {
		return mMainAdInfos;
	}

	public void setmMainAdInfo(List<MainAdInfo> mMainAdInfo) {
		this.mMainAdInfos = mMainAdInfo;
	}
	public String getTotal() {
		return total;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		total = obj.optString("total");
		JSONArray arr = obj.optJSONArray("row");
		// row must be present; without it arr is null, length() throws, and the base class reports
		// RESULT_FAIL with total already set.
		for (int i = 0; i < arr.length(); i++) {
			JSONObject scenicAd = arr.getJSONObject(i);
			MainAdInfo mMainAdInfo = new MainAdInfo(scenicAd);
			mMainAdInfos.add(mMainAdInfo);
		}
		
	}
	

}
