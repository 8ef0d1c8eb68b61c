/*
 * Holds an ad's picture URL and a second URL kept as webViewUrl, read from JSON keys picurl and
 * ext2; absent keys give empty strings, and the no-arg constructor leaves both null.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

/**
 * 首页广告 Info
 */
public class MainAdInfo {


	private String picUrl;
	private String webViewUrl;
	public MainAdInfo(JSONObject jsonObject) {
		this.picUrl = jsonObject.optString("picurl");
		this.webViewUrl = jsonObject.optString("ext2");
	}
	public MainAdInfo(){
	}



	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}
}
