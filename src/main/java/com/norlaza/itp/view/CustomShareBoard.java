/*
 * Popup with three buttons, each posting a share to one platform through the Umeng social service
 * obtained under "com.umeng.share". The content posted is whatever was set on that service
 * elsewhere. When the post completes, the popup shows the result in a toast and closes itself.
 */
package com.norlaza.itp.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norlaza.itp.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 底部分享面板：微信、朋友圈、QQ空间，分享内容取自宿主已设置好的友盟分享服务
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Activity mActivity;

	public CustomShareBoard(Activity activity) {
		super(activity);
		this.mActivity = activity;
		View rootView = LayoutInflater.from(activity).inflate(R.layout.custom_board, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qzone).setOnClickListener(this);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A non-null background lets the popup close on an outside touch or the back key.
		setBackgroundDrawable(new ColorDrawable());
		setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks from any other view id are ignored.
		if (id == R.id.wechat) {
			performShare(SHARE_MEDIA.WEIXIN);
		} else if (id == R.id.wechat_circle) {
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if (id == R.id.qzone) {
			performShare(SHARE_MEDIA.QZONE);
		}
	}

	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(mActivity, platform, new SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// A status code of 200 counts as success and any other code shows failure; the
				// board dismisses itself in both cases.
				Toast.makeText(mActivity, eCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
	}
}
