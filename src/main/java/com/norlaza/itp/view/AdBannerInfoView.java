/*
 * The same banner as its parent, differing only in the layout it inflates. That layout must supply
 * the viewPager and dotLayout ids the parent looks up.
 */
package com.norlaza.itp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlaza.itp.R;

/**
 * 首页头部与景区详情页的图片轮播，用法同 AdBannerView：init(Handler, ArrayList&lt;AdInfo&gt;)，
 * 点击图片发送 what=0、obj=Integer(图片位置)。圆点在图片右下角。
 */
public class AdBannerInfoView extends AdBannerView {

	public AdBannerInfoView(Context context) {
		super(context);
	}

	public AdBannerInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_slideshow_info;
	}
}
