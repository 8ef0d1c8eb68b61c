/*
 * Holds one hot spot's id, name and picture address, read from a JSON object in which a missing
 * key becomes an empty string.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

/**
 * 首页热门景点：城市的前四个景区
 */
public class JingdianInfo {
	private String id;
	private String name;
	private String pic;

	public JingdianInfo(JSONObject jsonObject) {
		this.id = jsonObject.optString("id");
		this.name = jsonObject.optString("name");
		this.pic = jsonObject.optString("pic");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}
}
