/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: SocializeConfig, the service's settings, kept as the app sets them. No platform is
 * reachable: every share, sign-in and user-info call answers through the listener the app passes
 * with a "not available" status (not granted).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

	private final List<UMSsoHandler> mSsoHandlers = new ArrayList<UMSsoHandler>();
	private boolean mShowToast = true;

	public void closeToast() {
		mShowToast = false;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.add(handler);
	}

	/** 没有发起过SSO授权，任何请求码都没有对应的处理者 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
