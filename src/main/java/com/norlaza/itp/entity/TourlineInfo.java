/*
 * Describes one planned tour line (start, destination, start date, party sizes, day count, city,
 * picture and customer) and owns the ordered list of its days. The header fields come from a JSON
 * object through optString, so absent keys become empty strings. The day list starts empty and is
 * filled afterwards with addTourDayList, or replaced whole by setTourDayList. updateType has no
 * JSON key and stays null until set. The start date has two getter/setter pairs backed by the same
 * field, so a write through either pair is seen by both.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TourlineInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 出发日期 **/
	private String tourlineStartdateCn;
	/**
	 * Not read by the constructor; null until setUpdateType is called.
	 */
	private String updateType;
	/** 游线id **/
	private String tourlineId;
	/** 游线名称 **/
	private String tourlineName;
	/** 起始位置 **/
	private String tourlineStartpostion;
	/** 目的地 **/
	private String tourlineDestination;
	/** 线路类型 **/
	private String tourlineType;
	/** 成人数量 **/
	private String adultNum;
	/** 儿童数量 **/
	private String childrenNum;
	/** 天数 **/
	private String visitDays;
	/** 城市code **/
	private String cityCode;
	/** 城市图片地址 **/
	private String cityPicurl;
	/** 客户ID **/
	private String customerId;

	/**
	 * Created here so add and clear work right after construction; if setTourDayList stores null,
	 * those calls throw NullPointerException.
	 */
	private List<TourDayInfo> tourDayList = new ArrayList<TourDayInfo>();

	/**
	 * The only constructor; a null object throws. Counts come back as text, for example adultNum 2
	 * is stored as "2".
	 */
	public TourlineInfo(JSONObject p) {
		tourlineId = p.optString("tourlineId");
		tourlineName = p.optString("tourlineName");
		tourlineStartpostion = p.optString("tourlineStartpostion");
		tourlineDestination = p.optString("tourlineDestination");
		tourlineStartdateCn = p.optString("tourlineStartdateCn");
		tourlineType = p.optString("tourlineType");
		adultNum = p.optString("adultNum");
		childrenNum = p.optString("childrenNum");
		visitDays = p.optString("visitDays");
		cityCode = p.optString("cityCode");
		cityPicurl = p.optString("cityPicurl");
		customerId = p.optString("customerId");
	}

	public String getTourlineStartdateCn() {
		return tourlineStartdateCn;
	}

	public void setTourlineStartdateCn(String tourlineStartdateCn) {
		this.tourlineStartdateCn = tourlineStartdateCn;
	}

	public String getUpdateType() {
		return updateType;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public String getTourlineId() {
		return tourlineId;
	}

	public void setTourlineId(String tourlineId) {
		this.tourlineId = tourlineId;
	}

	public String getTourlineStartpostion() {
		return tourlineStartpostion;
	}

	public void setTourlineStartpostion(String tourlineStartpostion) {
		this.tourlineStartpostion = tourlineStartpostion;
	}

	public String getTourlineDestination() {
		return tourlineDestination;
	}

	public void setTourlineDestination(String tourlineDestination) {
		this.tourlineDestination = tourlineDestination;
	}

	/**
	 * Reads the same field as getTourlineStartdateCn.
	 */
	public String getTourlineStartdate() {
		return tourlineStartdateCn;
	}

	public void setTourlineStartdate(String tourlineStartdate) {
		this.tourlineStartdateCn = tourlineStartdate;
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

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller alter this tour
	 * line's days.
	 */
	public List<TourDayInfo> getTourDayList() {
		return tourDayList;
	}

	/**
	 * Keeps the caller's list object itself; later add and clear calls act on that list.
	 */
	public void setTourDayList(List<TourDayInfo> tourDayList) {
		this.tourDayList = tourDayList;
	}

	/**
	 * Empties the existing list in place, keeping the same object, so anyone holding it from
	 * getTourDayList also sees it empty.
	 */
	public void setTourDayListNull() {
		tourDayList.clear();
	}

	/**
	 * Appends at the end, so call order fixes day order; duplicates are not detected.
	 */
	public void addTourDayList(TourDayInfo mDayInfo) {
		tourDayList.add(mDayInfo);
	}

	public String getTourlineName() {
		return tourlineName;
	}

	public void setTourlineName(String tourlineName) {
		this.tourlineName = tourlineName;
	}
}
