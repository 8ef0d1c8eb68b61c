/*
 * Holds the server's latest-version record, with the version, status, download address and notes
 * read once from JSON and exposed only through getters.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

/**
 * 版本更新信息：appStatus 为 "1" 时强制更新
 */
public class UpdateInfo {
	private String appVersion;
	private String appStatus;
	private String appUrl;
	private String appComment;

	public UpdateInfo() {

	}

	public UpdateInfo(JSONObject jsonObject) {
		this.appVersion = jsonObject.optString("appVersion");
		// Kept as the raw string, which is "" when the key is missing.
		this.appStatus = jsonObject.optString("appStatus");
		this.appUrl = jsonObject.optString("appUrl");
		this.appComment = jsonObject.optString("appComment");
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppStatus() {
		return appStatus;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getAppComment() {
		return appComment;
	}
}
