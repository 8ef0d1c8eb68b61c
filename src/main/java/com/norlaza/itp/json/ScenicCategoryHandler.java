/*
 * Parses a category listing: the "total" string is kept as is, and each element of the "row" array
 * is appended to mCateInfos as a ScenicCategoryInfo.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.ScenicCategoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenicCategoryHandler extends JsonHandler {

	private String total;

	public List<ScenicCategoryInfo> getmScenicCateInfo() {
		return mCateInfos;
	}

	public void setmCateInfo(List<ScenicCategoryInfo> mCateInfos) {
		this.mCateInfos = mCateInfos;
	}

	/**
	 * Starts empty and parseJson only appends. A list passed to setmCateInfo beforehand receives
	 * the parsed rows, and parsing twice adds the rows again.
	 */
	private List<ScenicCategoryInfo> mCateInfos = new ArrayList<ScenicCategoryInfo>();

	public String getTotal() {
		return total;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		
		total = obj.optString("total");
		// "row" must be present, since optJSONArray returns null when it is missing and the loop
		// below would then throw.
		JSONArray arr = obj.optJSONArray("row");

		for (int i = 0; i < arr.length(); i++) {
			JSONObject scenicCate = arr.getJSONObject(i);
			ScenicCategoryInfo mCateInfo = new ScenicCategoryInfo(scenicCate);
			mCateInfos.add(mCateInfo);
		}
		
	}

}
