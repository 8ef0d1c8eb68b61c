/*
 * Holds one travel-blog day, built either empty or from a JSON object whose string fields it
 * copies; its spot list starts empty and is replaced through setBlogsAreaList.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游记的一天：当天城市和游玩的景点。景点列表由 BlogsInfoHandler 从 "footPrintScenicList" 读入，
 * 字段同名，所以整篇游记作为请求体发回时键不变。
 */
public class BlogsDayInfo implements Serializable {

	/**
	 * Fixed version id, so serialized days stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String tourDayId;
	private String footprintId;
	private String cityCode;
	private String cityName;
	private String tourDescription;
	/**
	 * Starts as an empty list, so getBlogsAreaList returns null only if a caller has passed null
	 * to the setter.
	 */
	private List<BlogsAreaInfo> footPrintScenicList = new ArrayList<BlogsAreaInfo>();

	public BlogsDayInfo() {

	}

	/**
	 * Each optString gives "" when its key is missing; the spot list is not read here.
	 */
	public BlogsDayInfo(JSONObject jsonObject) {
		this.tourDayId = jsonObject.optString("tourDayId");
		this.footprintId = jsonObject.optString("footprintId");
		this.cityCode = jsonObject.optString("cityCode");
		this.cityName = jsonObject.optString("cityName");
		this.tourDescription = jsonObject.optString("tourDescription");
	}

	public String getTourDayId() {
		return tourDayId;
	}

	public String getFootprintId() {
		return footprintId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getTourDescription() {
		return tourDescription;
	}

	public List<BlogsAreaInfo> getBlogsAreaList() {
		return footPrintScenicList;
	}

	public void setBlogsAreaList(List<BlogsAreaInfo> blogsAreaList) {
		this.footPrintScenicList = blogsAreaList;
	}
}
