/*
 * Holds one day of a tour as strings read from JSON, plus a list of the scenic areas for that day,
 * and can be serialized as a whole. The JSON constructor reads the six string fields only. The
 * scenic area list starts empty and is built afterwards through addScenicAreaList, which appends
 * entries in call order.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TourDayInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept non-null by this initializer so addScenicAreaList can append without a check; setting
	 * it to null through the setter makes the next add throw a NullPointerException.
	 */
	private List<TourScenicAreaInfo> tourScenicAreaList = new ArrayList<TourScenicAreaInfo>();
	private String tourDayId;
	private String tourlineId;
	private String cityCode;
	private String tourSort;
	private String tourDescription;
	private String cityName;//该天游玩城市信息

	public TourDayInfo() {
		
	}

	/**
	 * Each value comes from optString, so a missing key leaves an empty string rather than null.
	 */
	public TourDayInfo(JSONObject jsonObject) {
		this.tourDayId=jsonObject.optString("tourDayId");
		this.tourlineId=jsonObject.optString("tourlineId");
		this.cityCode=jsonObject.optString("cityCode");
		this.tourSort=jsonObject.optString("tourSort");
		this.tourDescription=jsonObject.optString("tourDescription");
		this.cityName=jsonObject.optString("cityName");
	}

	public String getTourDayId() {
		return tourDayId;
	}

	public void setTourDayId(String tourDayId) {
		this.tourDayId = tourDayId;
	}

	public String getTourlineId() {
		return tourlineId;
	}

	public void setTourlineId(String tourlineId) {
		this.tourlineId = tourlineId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getTourDescription() {
		return tourDescription;
	}

	public void setTourDescription(String tourDescription) {
		this.tourDescription = tourDescription;
	}

	public void addScenicAreaList(TourScenicAreaInfo tourScenicAreaList) {
		this.tourScenicAreaList.add(tourScenicAreaList);
	}

	public String getTourSort() {
		return tourSort;
	}

	public void setTourSort(String tourSort) {
		this.tourSort = tourSort;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<TourScenicAreaInfo> getTourScenicAreaList() {
		return tourScenicAreaList;
	}

	/**
	 * Stores the given list itself, so later addScenicAreaList calls also change the caller's
	 * list.
	 */
	public void setTourScenicAreaList(List<TourScenicAreaInfo> tourScenicAreaList) {
		this.tourScenicAreaList = tourScenicAreaList;
	}
}
