/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: CircleShareContent, a share to the WeChat friends circle. No platform is reachable: every
 * share, sign-in and user-info call answers through the listener the app passes with a "not
 * available" status (not granted).
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent() {
	}

	public CircleShareContent(UMImage image) {
		super(image);
	}
}
