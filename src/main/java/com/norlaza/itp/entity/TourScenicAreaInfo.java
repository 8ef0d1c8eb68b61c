/*
 * Carries one scenic area on a route day, built either empty or from a JSON object whose keys
 * match the field names. The JSON constructor reads every field with optString, so a missing key
 * becomes an empty string. The no-arg constructor leaves fields null, so callers must handle both
 * empty and null values.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class TourScenicAreaInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String routeId;
	private String tourDayId;
	private String scenicareaName;
	private String scenicareaId;
	private String scenicareaLon;
	private String scenicareaLat;
	private String cityCode;
	private String price;
	private String playTime;
	private String duration;
	private String routeDescription;

	public TourScenicAreaInfo() {

	}

	/**
	 * optString returns "" for an absent key and converts non-string values to text, for example a
	 * price of 12.5 becomes "12.5". A null object throws NullPointerException.
	 */
	public TourScenicAreaInfo(JSONObject object) {
		this.routeId = object.optString("routeId");
		this.tourDayId = object.optString("tourDayId");
		this.scenicareaName = object.optString("scenicareaName");
		this.scenicareaId = object.optString("scenicareaId");
		// Longitude and latitude stay strings, so callers must parse them before using them as map
		// coordinates.
		this.scenicareaLon = object.optString("scenicareaLon");
		this.scenicareaLat = object.optString("scenicareaLat");
		this.cityCode = object.optString("cityCode");
		this.price = object.optString("price");
		this.playTime = object.optString("playTime");
		this.duration = object.optString("duration");
		this.routeDescription = object.optString("routeDescription");
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getTourDayId() {
		return tourDayId;
	}

	public void setTourDayId(String tourDayId) {
		this.tourDayId = tourDayId;
	}

	public String getScenicareaName() {
		return scenicareaName;
	}

	public void setScenicareaName(String scenicareaName) {
		this.scenicareaName = scenicareaName;
	}

	public String getScenicareaId() {
		return scenicareaId;
	}

	public void setScenicareaId(String scenicareaId) {
		this.scenicareaId = scenicareaId;
	}

	public String getScenicareaLon() {
		return scenicareaLon;
	}

	public void setScenicareaLon(String scenicareaLon) {
		this.scenicareaLon = scenicareaLon;
	}

	public String getScenicareaLat() {
		return scenicareaLat;
	}

	public void setScenicareaLat(String scenicareaLat) {
		this.scenicareaLat = scenicareaLat;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRouteDescription() {
		return routeDescription;
	}

	public void setRouteDescription(String routeDescription) {
		this.routeDescription = routeDescription;
	}
}
