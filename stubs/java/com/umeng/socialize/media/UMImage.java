/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: UMImage, a picture to share (by URL or drawable resource). No platform is reachable: every
 * share, sign-in and user-info call answers through the listener the app passes with a "not
 * available" status (not granted).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	private String mUrl;
	private int mResId;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public UMImage(Context context, int resId) {
		mResId = resId;
	}
}
