/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: UMSocialService, share and sign-in. onStart is called at once, the answer comes on the main
 * thread, as the real service calls back. No platform is reachable: every share, sign-in and
 * user-info call answers through the listener the app passes with a "not available" status (not
 * granted).
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

	/** 平台不可用（未授权）时回调的状态码 */
	public static final int NOT_AVAILABLE = -101;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent;
	private UMediaObject mShareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		mShareMedia = media;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		share(platform, listener);
	}

	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		share(platform, listener);
	}

	private void share(final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		if (listener == null) {
			return;
		}
		listener.onStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, NOT_AVAILABLE, null);
			}
		});
	}

	/** 授权：没有uid的结果，即未授权 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new Bundle(), platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(NOT_AVAILABLE, null);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			final SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(NOT_AVAILABLE, null);
			}
		});
	}
}
