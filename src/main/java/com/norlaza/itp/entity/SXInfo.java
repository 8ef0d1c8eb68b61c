/*
 * Holds one filter option as an id, a display name and a selection flag that starts false and is
 * changed only through setIscheck.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

/**
 * 筛选条件的一项（收费、景区类型、景区分类），ischeck 为是否选中
 */
public class SXInfo {
	private String id;
	private String name;
	/**
	 * Neither JSON constructor reads this flag; only setIscheck changes it.
	 */
	private boolean ischeck;

	public SXInfo() {

	}

	/**
	 * 景区类型：id、name
	 */
	public SXInfo(JSONObject jsonObject) {
		this.id = jsonObject.optString("id");
		this.name = jsonObject.optString("name");
	}

	/**
	 * 景区分类：与 ScenicCategoryInfo 相同的 id、title；parentId 为上级分类（"-1" 为顶级）
	 */
	public SXInfo(JSONObject jsonObject, String parentId) {
		this.id = jsonObject.optString("id");
		// The category form reads its display name from "title" instead of "name".
		this.name = jsonObject.optString("title");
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

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
