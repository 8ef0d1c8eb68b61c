/*
 * Holds one news item with its name, title, time, web address and picture, read from a JSON object
 * or set through setters; url and pic have getters only.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

/**
 * 资讯：首页资讯栏和资讯列表的一条，点击后用 url 打开网页
 */
public class ZixunInfo {
	private String name;
	private String title;
	private String time;
	private String url;
	private String pic;

	public ZixunInfo() {

	}

	/**
	 * Missing keys become empty strings, so the adapters that pass these fields to setText or
	 * displayImage never get null from this constructor.
	 */
	public ZixunInfo(JSONObject jsonObject) {
		this.name = jsonObject.optString("name");
		this.title = jsonObject.optString("title");
		this.time = jsonObject.optString("time");
		this.url = jsonObject.optString("url");
		this.pic = jsonObject.optString("pic");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public String getPic() {
		return pic;
	}
}
