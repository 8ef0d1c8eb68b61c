/*
 * Holds a city's code, name and longitude/latitude as strings, read from same-named JSON keys with
 * optString; unlike most entities here it isn't Serializable.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

/**
 * 全国城市信息
 */
public class CityInfo {

	private String cityCode;
	private String cityName;
	/**
	 * Coordinates come from the scenicspotLon and scenicspotLat keys as text, so they must be
	 * parsed, and an absent key gives an empty string that parsing rejects.
	 */
	private String scenicspotLon;
	private String scenicspotLat;

	public CityInfo() {
	}

	public CityInfo(JSONObject jsonObject) {
		this.cityCode = jsonObject.optString("cityCode");
		this.cityName = jsonObject.optString("cityName");
		this.scenicspotLon = jsonObject.optString("scenicspotLon");
		this.scenicspotLat = jsonObject.optString("scenicspotLat");
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getScenicspotLat() {
		return scenicspotLat;
	}

	public void setScenicspotLat(String scenicspotLat) {
		this.scenicspotLat = scenicspotLat;
	}

	public String getScenicspotLon() {
		return scenicspotLon;
	}

	public void setScenicspotLon(String scenicspotLon) {
		this.scenicspotLon = scenicspotLon;
	}

}
