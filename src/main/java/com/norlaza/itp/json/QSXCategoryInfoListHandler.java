/*
 * Builds SXInfo items from the "row" array, passing "-1" as the second constructor argument to
 * each. A missing array means an empty list.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.SXInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QSXCategoryInfoListHandler extends JsonHandler {
	
	/**
	 * Only appended to, so reusing the handler accumulates items.
	 */
	private List<SXInfo> mSXInfoList = new ArrayList<SXInfo>();
	
	public List<SXInfo> getSXInfoList() {
		return mSXInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("row");
		if(arr!=null){
			for (int i = 0; i < arr.length(); i++) {
				SXInfo mSXInfo = new SXInfo(arr.getJSONObject(i), "-1");
				mSXInfoList.add(mSXInfo);
			}
		}
		
	}
	

}
