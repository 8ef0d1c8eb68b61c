/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: BaseShareContent, the text, title, link and picture of one platform's share, kept as the
 * app sets them. No platform is reachable: every share, sign-in and user-info call answers through
 * the listener the app passes with a "not available" status (not granted).
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mShareImage;

	public BaseShareContent() {
	}

	public BaseShareContent(UMImage image) {
		mShareImage = image;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public void setShareMedia(UMImage image) {
		mShareImage = image;
	}
}
