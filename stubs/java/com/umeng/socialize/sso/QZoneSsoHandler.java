/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: QZoneSsoHandler, the QQ 空间 handler. No platform is reachable: every share, sign-in and
 * user-info call answers through the listener the app passes with a "not available" status (not
 * granted).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	private final String mAppId;
	private final String mAppKey;

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}
}
