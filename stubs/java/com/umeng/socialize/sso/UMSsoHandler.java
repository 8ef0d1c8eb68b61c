/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: UMSsoHandler, a platform's sign-in handler. No platform is reachable: every share, sign-in
 * and user-info call answers through the listener the app passes with a "not available" status (not
 * granted).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	private boolean mAdded;

	public void addToSocialSDK() {
		mAdded = true;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
