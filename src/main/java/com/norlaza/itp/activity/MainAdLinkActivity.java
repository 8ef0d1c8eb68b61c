/*
 * Shows a web page whose address arrives in the link_url extra and lets the user share it.
 * onCreate first registers QQ, QZone, WeChat and WeChat Moments with a Umeng share service. Then,
 * only when the url is not empty, it builds the per-platform share contents in setContent, loads
 * the page with a deviceId query parameter and wires the back and share buttons. The share button
 * opens a CustomShareBoard at the bottom of the window. With an empty or missing url the layout
 * appears with no page loaded and no button listeners.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.norlaza.itp.R;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.view.CustomShareBoard;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 主页广告链接
 */
public class MainAdLinkActivity extends Activity {
	// 广告链接
	private String url;
	/**
	 * Text of every share message, read from the zxName extra; it is null when that extra is
	 * absent.
	 */
	private String zxName;
	private WebView mWebView;
	private ImageView back;
	private ImageView share;
	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		setContentView(R.layout.activity_mainad);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		addQQQZonePlatform();
		addWXPlatform();
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("link_url");
			zxName = intent.getStringExtra("zxName");
			if (!TextUtils.isEmpty(url)) {
				mWebView = (WebView) findViewById(R.id.web_view);
				back = (ImageView) findViewById(R.id.back);
				share = (ImageView) findViewById(R.id.share);
				share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						postShare();

					}

				});
				setContent();
				mWebView.clearHistory();
				// With a WebViewClient set, links tapped in the page load inside this WebView;
				// both overrides here only call super. The load below joins deviceId with "&" when
				// the url already contains "?" and with "?" otherwise, so "p?a=1" becomes
				// "p?a=1&deviceId=…" and "p" becomes "p?deviceId=…".
				mWebView.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return super.shouldOverrideUrlLoading(view, url);
					}

					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}
				});
				// 设备号只随本页的请求发出，分享出去的链接不带它
				mWebView.loadUrl(url + (url.contains("?") ? "&" : "?") + "deviceId=" + APPUtils.getDeviceId(this));
				back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						finish();

					}

				});
			}
		}
	}

	private void setContent() {
		// WeChat, Moments, QZone and QQ each get the same text, fixed title, target url and
		// bundled image, and each content is passed to mController in turn.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(zxName);
		weixinContent.setTitle("来自导游犬小Q");
		weixinContent.setTargetUrl(url);
		weixinContent.setShareMedia(new UMImage(this, R.drawable.xiaoq));
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(zxName);
		circleMedia.setTitle("来自导游犬小Q");
		circleMedia.setShareMedia(new UMImage(this, R.drawable.xiaoq));
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
		
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(zxName);
		qzone.setTargetUrl(url);
		qzone.setTitle("来自导游犬小Q");
		qzone.setShareMedia(new UMImage(this, R.drawable.xiaoq));
		mController.setShareMedia(qzone);
		
		QQShareContent qq = new QQShareContent();
		qq.setShareContent(zxName);
		qq.setTargetUrl(url);
		qq.setTitle("来自导游犬小Q");
		qq.setShareMedia(new UMImage(this, R.drawable.xiaoq));
		mController.setShareMedia(qq);
		
		// Adds Tencent Weibo single sign-on and registers QZone once more; setShareContent then
		// sets zxName as the general share text.
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		mController.setShareContent(zxName);

	}

	private void postShare() {
		CustomShareBoard shareBoard = new CustomShareBoard(MainAdLinkActivity.this);

		// The board is anchored to the decor view, so it sits at the bottom of the whole window
		// with no offset.
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 添加QQ, QQ空间平台支持
	 */
	private void addQQQZonePlatform() {
		
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加微信平台分享
	 */
	private void addWXPlatform() {
		UMWXHandler wxHandler = new UMWXHandler(this,
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		// This second WeChat handler, with setToCircle(true), covers Moments, while the first one
		// covers chats.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
}
