/*
 * Holds a city's name, code and coordinates, all as strings. It can be built from a JSON object,
 * copied from a CityInfo, or created empty and filled with setters. sortLetters is never set by a
 * constructor, so only setSortLetters gives it a value.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

public class ScenicCityInfo {
    private String cityName;
    private String cityCode;
    private String scenicspotLat;
    private String scenicspotLon;
    private String indexs;
    /**
     * Null after every constructor; callers must assign it with setSortLetters before reading it.
     */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public ScenicCityInfo() {
        super();
    }

    /**
     * Missing keys become "" through optString. sortLetters is not read here and stays null.
     */
    public ScenicCityInfo(JSONObject json) {
        cityCode = json.optString("cityCode");
        cityName = json.optString("cityName");
        scenicspotLat = json.optString("scenicspotLat");
        scenicspotLon = json.optString("scenicspotLon");
        indexs = json.optString("indexs");
    }

    /**
     * Copies the four values exactly as CityInfo returns them; indexs and sortLetters stay null. A
     * null cityInfo throws NullPointerException.
     */
    public ScenicCityInfo(CityInfo cityInfo) {
        cityCode = cityInfo.getCityCode();
        cityName = cityInfo.getCityName();
        scenicspotLat = cityInfo.getScenicspotLat();
        scenicspotLon = cityInfo.getScenicspotLon();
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

    public String getIndexs() {
        return indexs;
    }

    public void setIndexs(String indexs) {
        this.indexs = indexs;
    }

}
