/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: UMQQSsoHandler, the QQ handler. No platform is reachable: every share, sign-in and
 * user-info call answers through the listener the app passes with a "not available" status (not
 * granted).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	private final String mAppId;
	private final String mAppKey;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}
}
