/*
 * Holds one quick-search hit, read from JSON or filled by setters; the type string separates
 * scenic areas from spots, and cityname can only be set by the JSON constructor.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

/**
 * 快速搜索的一条：景区或景点，type "0" 为景区，"1" 为景点
 */
public class ScenicInfo {
	private String id;
	private String name;
	private String type;
	private String cityname;

	public ScenicInfo() {

	}

	/**
	 * Missing keys become empty strings, so a hit without "type" matches neither "0" nor "1".
	 */
	public ScenicInfo(JSONObject jsonObject) {
		this.id = jsonObject.optString("id");
		this.name = jsonObject.optString("name");
		this.type = jsonObject.optString("type");
		this.cityname = jsonObject.optString("cityname");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCityname() {
		return cityname;
	}
}
