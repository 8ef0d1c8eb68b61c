/*
 * Holds one scenic-area stop of a route as plain strings: ids, name, coordinates, price, timing,
 * descriptive text and flags, plus an optional list of BlogsSourceInfo entries. The JSON
 * constructor copies each scalar field by its own key with optString, so an absent key becomes an
 * empty string rather than null. The source list is never read from JSON and stays null until
 * setFootSourceList supplies one. Being Serializable lets the whole object, list included, be
 * written with Java serialization.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 景点
 */
public class BlogsAreaInfo implements Serializable {

	/**
	 * Kept fixed at 1 so serialized forms stay readable as long as field changes remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String routeId;
	private String tourDayId;
	private String scenicareaName;
	private String scenicareaId;
	/**
	 * Coordinates are kept as text, so callers must parse them; an absent JSON key gives an empty
	 * string, which Double.parseDouble rejects with NumberFormatException.
	 */
	private String scenicareaLon;
	private String scenicareaLat;
	private String pre;
	private String next;
	private String price;
	private String playTime;
	private String duration;
	private String tag;
	private String routeDescription;
	private String scenicareaConent;
	/**
	 * The flag fields are strings, so checks against them must compare strings, not numbers or
	 * booleans.
	 */
	private String imgFlag;
	private String vodFlag;
	private String routeTitle;
	private String adFlag;
	/**
	 * sort is text too, so ordering by it directly is lexical: "10" sorts before "9" unless the
	 * values are parsed first.
	 */
	private String sort;
	private String scenicareaPic;
	private String footprintId;

	/**
	 * Filled only through setFootSourceList; both constructors leave it null, so readers must
	 * check for null.
	 */
	private ArrayList<BlogsSourceInfo> footSourceList;

	/**
	 * Leaves every field null, whereas the JSON constructor leaves absent keys as empty strings.
	 */
	public BlogsAreaInfo() {
	}

	/**
	 * Reads each key named like its field; a null jsonObject throws NullPointerException on the
	 * first optString call.
	 */
	public BlogsAreaInfo(JSONObject jsonObject) {
		this.routeId = jsonObject.optString("routeId");
		this.tourDayId = jsonObject.optString("tourDayId");
		this.scenicareaName = jsonObject.optString("scenicareaName");
		this.scenicareaId = jsonObject.optString("scenicareaId");
		this.scenicareaLon = jsonObject.optString("scenicareaLon");
		this.scenicareaLat = jsonObject.optString("scenicareaLat");
		this.scenicareaPic = jsonObject.optString("scenicareaPic");
		this.pre = jsonObject.optString("pre");
		this.next = jsonObject.optString("next");
		this.price = jsonObject.optString("price");
		this.footprintId = jsonObject.optString("footprintId");
		this.playTime = jsonObject.optString("playTime");
		this.duration = jsonObject.optString("duration");
		this.tag = jsonObject.optString("tag");
		this.routeDescription = jsonObject.optString("routeDescription");
		this.scenicareaConent = jsonObject.optString("scenicareaConent");
		this.routeTitle = jsonObject.optString("routeTitle");
		this.imgFlag = jsonObject.optString("imgFlag");

		this.adFlag = jsonObject.optString("adFlag");
		this.vodFlag = jsonObject.optString("vodFlag");
		this.sort = jsonObject.optString("sort");

	}

	public String getFootprintId() {
		return footprintId;
	}

	public void setFootprintId(String footprintId) {
		this.footprintId = footprintId;
	}

	public String getScenicareaPic() {
		return scenicareaPic;
	}

	public void setScenicareaPic(String scenicareaPic) {
		this.scenicareaPic = scenicareaPic;
	}

	public String getRouteTitle() {
		return routeTitle;
	}

	public void setRouteTitle(String routeTitle) {
		this.routeTitle = routeTitle;
	}

	public String getAdFlag() {
		return adFlag;
	}

	public void setAdFlag(String adFlag) {
		this.adFlag = adFlag;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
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

	public String getPre() {
		return pre;
	}

	public void setPre(String pre) {
		this.pre = pre;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getRouteDescription() {
		return routeDescription;
	}

	public void setRouteDescription(String routeDescription) {
		this.routeDescription = routeDescription;
	}

	public String getScenicareaConent() {
		return scenicareaConent;
	}

	public void setScenicareaConent(String scenicareaConent) {
		this.scenicareaConent = scenicareaConent;
	}

	public String getImgFlag() {
		return imgFlag;
	}

	public void setImgFlag(String imgFlag) {
		this.imgFlag = imgFlag;
	}

	public String getVodFlag() {
		return vodFlag;
	}

	public void setVodFlag(String vodFlag) {
		this.vodFlag = vodFlag;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object.
	 */
	public ArrayList<BlogsSourceInfo> getFootSourceList() {
		return footSourceList;
	}

	public void setFootSourceList(ArrayList<BlogsSourceInfo> footSourceList) {
		this.footSourceList = footSourceList;
	}

}
