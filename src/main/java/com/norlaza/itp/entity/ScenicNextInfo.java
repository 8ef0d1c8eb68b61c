/*
 * Holds one nearby-place entry. The only constructor takes a JSONObject and reads just name, num,
 * nearbyName and nearbyRange from it. scenicspotId, the two coordinates and address get values
 * only through their setters afterwards, so they are null until a caller sets them.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

public class ScenicNextInfo {

    public String getScenicspotId() {
        return scenicspotId;
    }

    public void setScenicspotId(String scenicspotId) {
        this.scenicspotId = scenicspotId;
    }

    /**
     * None of these fields, nor address, is read by the JSON constructor; each stays null until
     * its setter runs.
     */
    private String scenicspotId;
    private String scenicspotLat;
    private String scenicspotLon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;
    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNearbyName() {
        return nearbyName;
    }

    public void setNearbyName(String nearbyName) {
        this.nearbyName = nearbyName;
    }

    public String getNearbyRange() {
        return nearbyRange;
    }

    public void setNearbyRange(String nearbyRange) {
        this.nearbyRange = nearbyRange;
    }

    private String nearbyName;
    /**
     * nearbyRange is stored as text, and nothing here parses it as a number or checks its units.
     */
    private String nearbyRange;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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


    /**
     * Any of the four keys that is missing becomes "" through optString; a null json throws
     * NullPointerException.
     */
    public ScenicNextInfo(JSONObject json) {
        name = json.optString("name");
        num = json.optString("num");
        nearbyName = json.optString("nearbyName");
        nearbyRange = json.optString("nearbyRange");
    }


}
