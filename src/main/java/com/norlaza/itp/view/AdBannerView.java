/*
 * Banner that inflates the layout chosen by getLayoutId(). init() then copies the ad list,
 * rebuilds one dot per ad and installs a new adapter. Page changes in the pager drive selectDot,
 * and each page's ImageView posts its position to the handler when clicked.
 */
package com.norlaza.itp.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.AdInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 显示每个 AdInfo 的图片，下方小圆点标出当前页。
 * 点击图片时向 init 传入的 Handler 发送 what=0、obj=Integer(图片位置) 的消息。
 */
public class AdBannerView extends FrameLayout {

	/** 点击图片时发给 Handler 的 what */
	public static final int MSG_AD_CLICK = 0;

	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private Handler mHandler;
	private List<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	private List<View> mDots = new ArrayList<View>();

	public AdBannerView(Context context) {
		this(context, null);
	}

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getLayoutId() runs inside this constructor, so a subclass override executes before the
		// subclass's own fields are initialised and should return only a constant.
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mDotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/** 轮播使用的布局，需含 ViewPager viewPager 与 LinearLayout dotLayout */
	protected int getLayoutId() {
		return R.layout.layout_slideshow;
	}

	/**
	 * 设置图片并从第一张开始显示；可重复调用，每次以传入的列表为准
	 */
	public void init(Handler handler, ArrayList<AdInfo> adInfoList) {
		mHandler = handler;
		// The list is copied, so later changes to the caller's list never reach the adapter's
		// count without notification; a null list throws here.
		mAdInfoList = new ArrayList<AdInfo>(adInfoList);
		mDotLayout.removeAllViews();
		mDots.clear();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < mAdInfoList.size(); i++) {
			View dot = inflater.inflate(R.layout.layout_dot, mDotLayout, false);
			mDotLayout.addView(dot);
			mDots.add(dot);
		}
		// 只有一张图时不显示圆点
		mDotLayout.setVisibility(mAdInfoList.size() > 1 ? View.VISIBLE : View.GONE);
		// A new adapter on each call makes the pager rebuild its pages from the copied list.
		mViewPager.setAdapter(new BannerAdapter());
		selectDot(0);
	}

	/**
	 * Selects only the dot at position; a position with no dot, such as 0 with an empty list,
	 * leaves every dot unselected.
	 */
	private void selectDot(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			mDots.get(i).setSelected(i == position);
		}
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mAdInfoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Pages are built on demand. The background color shows until the image loads, or
			// stays when the url is empty or ImageLoader is not initialised.
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.color.common_bg3);
			String url = mAdInfoList.get(position).getAdvImg();
			// isInited avoids calling displayImage before ImageLoader has been configured.
			if (url != null && url.length() > 0 && ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(url, imageView);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mHandler != null) {
						// position is the adapter position captured when the page was built, boxed
						// as an Integer in obj.
						mHandler.sendMessage(mHandler.obtainMessage(MSG_AD_CLICK, Integer.valueOf(position)));
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view returned by instantiateItem, which isViewFromObject uses as the
			// page key.
			container.removeView((View) object);
		}
	}
}
