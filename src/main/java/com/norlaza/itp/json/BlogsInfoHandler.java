/*
 * Turns a footprint reply into one BlogsInfo holding a three-level tree. Days come from
 * footprintDayList, each day's scenic areas from footPrintScenicList, and each area's sources from
 * footSourceList. Every day and area gets a list, so a missing array yields an empty list rather
 * than null.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.BlogsAreaInfo;
import com.norlaza.itp.entity.BlogsDayInfo;
import com.norlaza.itp.entity.BlogsInfo;
import com.norlaza.itp.entity.BlogsSourceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogsInfoHandler extends JsonHandler {
	
	/**
	 * Null until a reply has been parsed, and replaced by each later parse.
	 */
	private BlogsInfo mBlogsInfo;

	public BlogsInfo getmBlogsInfo() {
		return mBlogsInfo;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		// The BlogsInfo is built from the same object first, so the day list can be attached to it
		// after the loop.
		mBlogsInfo = new BlogsInfo(obj);
		List<BlogsDayInfo> blogsDayList = new ArrayList<BlogsDayInfo>();
		JSONArray dayArr = obj.optJSONArray("footprintDayList");
		if(dayArr!=null){
			for (int i = 0; i < dayArr.length(); i++) {
				// getJSONObject throws on a non-object element, and JsonHandler.parseJson then
				// marks the whole reply as failed.
				JSONObject dayObj = dayArr.getJSONObject(i);
				BlogsDayInfo mBlogsDayInfo = new BlogsDayInfo(dayObj);
				List<BlogsAreaInfo> blogsAreaInfoList =new ArrayList<BlogsAreaInfo>();
				JSONArray areaArr = dayObj.optJSONArray("footPrintScenicList");
				// Like the day list, a day without footPrintScenicList gets an empty list.
				for (int j = 0; areaArr != null && j < areaArr.length(); j++) {
					JSONObject areaObj = areaArr.getJSONObject(j);
					BlogsAreaInfo mBlogsAreaInfo = new BlogsAreaInfo(areaObj);
					ArrayList<BlogsSourceInfo> blogsSourceInfoList = new ArrayList<BlogsSourceInfo>();
					JSONArray sourceArr = areaObj.optJSONArray("footSourceList");
					// A missing footSourceList also gives an empty list; a null element passes
					// optJSONObject's null to the constructor.
					for (int k = 0; sourceArr != null && k < sourceArr.length(); k++) {
						BlogsSourceInfo mBlogsSourceInfo = new BlogsSourceInfo(sourceArr.optJSONObject(k));
						blogsSourceInfoList.add(mBlogsSourceInfo);
					}
					mBlogsAreaInfo.setFootSourceList(blogsSourceInfoList);
					blogsAreaInfoList.add(mBlogsAreaInfo);
				}
				mBlogsDayInfo.setBlogsAreaList(blogsAreaInfoList);
				blogsDayList.add(mBlogsDayInfo);
			}
		}
		mBlogsInfo.setBlogsDayList(blogsDayList);
	}
	

}
