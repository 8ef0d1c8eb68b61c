/*
 * Collects each element of the reply's dataList array into a list of BlogsInfo.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.BlogsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogsListHandler extends JsonHandler {

	/**
	 * Created once and only appended to, so two parses on one instance concatenate their items.
	 */
	private List<BlogsInfo> mBlogsInfoList = new ArrayList<BlogsInfo>();
	
	public List<BlogsInfo> getBlogsInfoList() {
		return mBlogsInfoList;
	}

	@Override
	protected void parseJson(JSONObject jsonObject) throws Exception {
		JSONArray blogsArr = jsonObject.optJSONArray("dataList");
		// dataList must be present; if it is absent, length() throws and JsonHandler.parseJson
		// records RESULT_FAIL.
		for (int k = 0; k < blogsArr.length(); k++) {
			BlogsInfo mBlogsInfo = new BlogsInfo(blogsArr.getJSONObject(k));
			mBlogsInfoList.add(mBlogsInfo);
		}
	}

}
