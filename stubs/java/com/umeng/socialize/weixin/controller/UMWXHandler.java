/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: UMWXHandler, the WeChat handler (friend or friends circle). No platform is reachable: every
 * share, sign-in and user-info call answers through the listener the app passes with a "not
 * available" status (not granted).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private final String mAppId;
	private final String mAppSecret;
	private boolean mToCircle;
	private boolean mRefreshTokenAvailable = true;

	public UMWXHandler(Context context, String appId, String appSecret) {
		mAppId = appId;
		mAppSecret = appSecret;
	}

	public void setToCircle(boolean toCircle) {
		mToCircle = toCircle;
	}

	public void setRefreshTokenAvailable(boolean available) {
		mRefreshTokenAvailable = available;
	}
}
