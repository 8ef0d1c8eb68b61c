/*
 * Holds a footprint's summary as strings (ids, day count, city code and picture, start and
 * destination, start date, adult and child counts, view count, texts, name, creation date) plus a
 * list of BlogsDayInfo days. The JSON constructor reads most scalars with optString, turning
 * absent keys into empty strings. tourlineType, childrenNum and the day list are not read there
 * and stay null until their setters run, so code using them must handle null. The day list's
 * accessors are named getBlogsDayList and setBlogsDayList although the field is footprintDayList.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 足迹Info
 */
public class BlogsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String footprintId;
	private String tourlineId;
	private String customerId;
	/**
	 * Numeric-looking values such as visitDays, adultNum and viewCount are strings; parse them
	 * before arithmetic, and expect an empty string when the key was absent.
	 */
	private String visitDays;
	private String cityCode;
	private String cityPicurl;
	private String footprintStartpostion;
	private String footprintDestination;
	/**
	 * Dates are kept as received text; no parsing or format check is done here.
	 */
	private String footprintStartdate;
	private String tourlineType;
	private String adultNum;
	private String childrenNum;
	private String viewCount;
	private String tourlineDescription;
	private String footLineContent;
	private String footprintName;
	private String createDate;
	/**
	 * The setter stores the caller's list by reference and the getter returns it as is, so edits
	 * on either side are shared.
	 */
	private List<BlogsDayInfo> footprintDayList;

	/**
	 * Leaves all fields null, while the JSON constructor gives empty strings for absent keys.
	 */
	public BlogsInfo() {
	}

	/**
	 * A null jsonObject throws NullPointerException at the first optString call.
	 */
	public BlogsInfo(JSONObject jsonObject) {
		this.footprintId = jsonObject.optString("footprintId");
		this.tourlineId = jsonObject.optString("tourlineId");
		this.customerId = jsonObject.optString("customerId");
		this.visitDays = jsonObject.optString("visitDays");
		this.cityCode = jsonObject.optString("cityCode");
		this.cityPicurl = jsonObject.optString("cityPicurl");
		this.footprintStartpostion = jsonObject.optString("footprintStartpostion");
		this.footprintDestination = jsonObject.optString("footprintDestination");
		this.footprintStartdate = jsonObject.optString("footprintStartdate");
		this.adultNum = jsonObject.optString("adultNum");
		this.viewCount = jsonObject.optString("viewCount");
		this.tourlineDescription = jsonObject.optString("tourlineDescription");
		this.footLineContent = jsonObject.optString("footLineContent");
		this.footprintName = jsonObject.optString("footprintName");
		this.createDate = jsonObject.optString("createDate");
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getFootprintName() {
		return footprintName;
	}

	public void setFootprintName(String footprintName) {
		this.footprintName = footprintName;
	}

	public String getFootprintId() {
		return footprintId;
	}

	public void setFootprintId(String footprintId) {
		this.footprintId = footprintId;
	}

	public String getTourlineId() {
		return tourlineId;
	}

	public void setTourlineId(String tourlineId) {
		this.tourlineId = tourlineId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getVisitDays() {
		return visitDays;
	}

	public void setVisitDays(String visitDays) {
		this.visitDays = visitDays;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityPicurl() {
		return cityPicurl;
	}

	public void setCityPicurl(String cityPicurl) {
		this.cityPicurl = cityPicurl;
	}

	public String getFootprintStartpostion() {
		return footprintStartpostion;
	}

	public void setFootprintStartpostion(String footprintStartpostion) {
		this.footprintStartpostion = footprintStartpostion;
	}

	public String getFootprintDestination() {
		return footprintDestination;
	}

	public void setFootprintDestination(String footprintDestination) {
		this.footprintDestination = footprintDestination;
	}

	public String getFootprintStartdate() {
		return footprintStartdate;
	}

	public void setFootprintStartdate(String footprintStartdate) {
		this.footprintStartdate = footprintStartdate;
	}

	public String getTourlineType() {
		return tourlineType;
	}

	public void setTourlineType(String tourlineType) {
		this.tourlineType = tourlineType;
	}

	public String getAdultNum() {
		return adultNum;
	}

	public void setAdultNum(String adultNum) {
		this.adultNum = adultNum;
	}

	public String getChildrenNum() {
		return childrenNum;
	}

	public void setChildrenNum(String childrenNum) {
		this.childrenNum = childrenNum;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getTourlineDescription() {
		return tourlineDescription;
	}

	public void setTourlineDescription(String tourlineDescription) {
		this.tourlineDescription = tourlineDescription;
	}

	public String getFootLineContent() {
		return footLineContent;
	}

	public void setFootLineContent(String footLineContent) {
		this.footLineContent = footLineContent;
	}

	public List<BlogsDayInfo> getBlogsDayList() {
		return footprintDayList;
	}

	public void setBlogsDayList(List<BlogsDayInfo> blogsDayList) {
		this.footprintDayList = blogsDayList;
	}

	/**
	 * Static accessor for the serialization version constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
