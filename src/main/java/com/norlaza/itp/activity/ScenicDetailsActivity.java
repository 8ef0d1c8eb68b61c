/*
 * Shows one scenic area: a picture banner, the area name as the title, and four pages paired with
 * a four-tab bar. onCreate takes the area id from the Intent, sizes the banner area, builds the
 * tabs, sends a single POST_JSON request and sets up the pager. The response reaches notify and is
 * posted to mHandler. On success the handler hands the data to the recommended-spots and
 * introduction fragments, the title and the banner. Tab and pager selections drive each other, and
 * both the header back button and the back key finish with a closing animation.
 */
package com.norlaza.itp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.FragmentAdapter;
import com.norlaza.itp.entity.AdInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.fragment.RecommendedSpotsFragment;
import com.norlaza.itp.fragment.SpotsCommentFragment;
import com.norlaza.itp.fragment.SpotsGuideFragment;
import com.norlaza.itp.fragment.SpotsIntroductionFragment;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ScenicAreaInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.AdBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenicDetailsActivity extends FragmentActivity implements
		View.OnClickListener, IRequestListener {
	private ImageButton mBackIv;
	private TextView mHeadTitleTv;
	private ViewPager vp;
	private FragmentTabHost mTabHost;

	private FrameLayout mTopLayout;
	private AdBannerView mAdBannerView;
	/**
	 * Action tag sent with the request and checked in notify.
	 */
	private static final String GET_SCENIC_DETAIL_REQUEST = "get_scenic_detail_request";
	private static final int HANDLER_GET_SCENIC_DETAIL_SUCCESS = 0x01;
	/**
	 * Message codes for mHandler: success carries the parsed handler object, failure carries the
	 * result message.
	 */
	public static final int HANDLER_GET_SCENIC_DETAIL_FAIL = 0x02;

	private ProgressDialog mProgressDialog;
	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	/**
	 * One class per tab, index-aligned with mImageViewArray and mTextviewArray; its length of four
	 * sets the tab count.
	 */
	private Class fragmentArray[] = { RecommendedSpotsFragment.class,
			SpotsIntroductionFragment.class, SpotsCommentFragment.class,
			SpotsGuideFragment.class };

	private ScenicAreaInfo mScenicAreaInfo;
	/**
	 * These two are fields because mHandler feeds them data after the response; the comment and
	 * guide fragments get no data and stay local to initPager.
	 */
	private RecommendedSpotsFragment mRecommendedSpotsFragment;
	private SpotsIntroductionFragment mSpotsIntroductionFragment;
	private String mScenicareaId; // 景区id

	private int mImageViewArray[] = { R.drawable.icon_view_recommend,
			R.drawable.icon_view_inteoduction, R.drawable.icon_view_comment,
			R.drawable.icon_view_guide };

	private String mTextviewArray[] = { "推荐景点", "景区介绍", "评论", "导游语音" };
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_detail);
		// initData must run before initViewData because the request carries mScenicareaId. Queued
		// handler messages run only after onCreate returns, by which time initPager has created
		// the fragments the handler uses.
		initData();
		initView();
		initViewData();
		initPager();
		initEvent();
	}

	private void initData() {
		Intent intent = getIntent();
		mScenicareaId = intent.getStringExtra("scenicareaId");

	}

	private void initView() {
		mBackIv = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.iv_head_title);
		mHeadTitleTv.setTextColor(Color.WHITE);
		findViewById(R.id.rl_head).setBackgroundColor(Color.TRANSPARENT);
		mAdBannerView = (AdBannerView) findViewById(R.id.banner_view);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setOnPageChangeListener(new ViewPagerListener());
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTopLayout = (FrameLayout) findViewById(R.id.fl_top);
	}

	private void initViewData() {

		// Shown until a successful response replaces it with the area name.
		mHeadTitleTv.setText("景区详情");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The banner area's height is 67.3% of the screen width; for example, 720 px wide gives
		// 484.56, truncated to 484.
		int width = (int) (dm.widthPixels * 0.673);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, width);
		mTopLayout.setLayoutParams(mParams);

		// Must precede addTab so the host is bound to the fragment manager and the content
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		mTabHost.setOnTabChangedListener(new TabHostListener());

		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			mTabHost.setTag(i);
			// Child i exists only after addTab above, which is why its background is set inside
			// the loop.
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_selector);
		}
		Map<String, String> map = new HashMap<String, String>();
		// The request carries only the area id, turned into the request body by
		// APPUtils.getRequestParam.
		map.put("scenicareaId", mScenicareaId);
		DataRequest.instance().request(Urls.getScenicAreaDetailUrl(), this,
				HttpRequest.POST_JSON, GET_SCENIC_DETAIL_REQUEST,
				new ScenicAreaInfoHandler(), APPUtils.getRequestParam(this, map));

	}

	private void initEvent() {
		mBackIv.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPager的页面及适配器
	 */
	private void initPager() {
		mRecommendedSpotsFragment = new RecommendedSpotsFragment();
		mSpotsIntroductionFragment = new SpotsIntroductionFragment();
		SpotsCommentFragment mSpotsCommentFragment = new SpotsCommentFragment();
		SpotsGuideFragment mSpotsGuideFragment = new SpotsGuideFragment();
		mFragmentList.add(mRecommendedSpotsFragment);
		mFragmentList.add(mSpotsIntroductionFragment);
		mFragmentList.add(mSpotsCommentFragment);
		mFragmentList.add(mSpotsGuideFragment);
		vp.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList));
		vp.setOffscreenPageLimit(0);
	}

	/**
	 * 设置每个Tab标签视图
	 */
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.indicator_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			// The closing animation is applied right after finish, the same way as in onKeyDown.
			finish();
			overridePendingTransition(R.anim.activity_close_enter,
					R.anim.activity_close_exit);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean intercept = false;

		// The back key finishes with the closing animation and skips super, so intercept stays
		// false; any other key goes to super and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_close_enter,
					R.anim.activity_close_exit);
		} else {
			intercept = super.onKeyDown(keyCode, event);
		}
		return intercept;
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		if (GET_SCENIC_DETAIL_REQUEST.equals(action)) {
			// Only "000000" counts as success; anything else posts resultMsg for a toast.
			if ("000000".equals(resultCode)) {
				// Posting moves the result onto the main thread that created mHandler.
				mHandler.sendMessage(mHandler
						.obtainMessage(HANDLER_GET_SCENIC_DETAIL_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_SCENIC_DETAIL_FAIL, resultMsg));
			}
		}

	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_SCENIC_DETAIL_SUCCESS:
				// Only one request is sent, so a success always carries a ScenicAreaInfoHandler
				// and is cast without a check.
				ScenicAreaInfoHandler mScenicAreaInfoHandler = (ScenicAreaInfoHandler) msg.obj;
				mScenicAreaInfo = mScenicAreaInfoHandler.getScenicAreaInfo();
				if (mScenicAreaInfo != null) {
					// The spot list goes to the recommended page and the whole area object goes to
					// the introduction page.
					mRecommendedSpotsFragment.setScenicSpotList(mScenicAreaInfo
							.getScenicSpotList());
					mSpotsIntroductionFragment
							.setScenicAreaInfo(mScenicAreaInfo);
					mHeadTitleTv.setText(mScenicAreaInfo.getScenicareaName());
					// For example, "one.jpg" gives a single banner entry, and "a.jpg,b.jpg,c.jpg"
					// gives three.
					String mScenicareaPic[] = mScenicAreaInfo
							.getScenicareaPic().split(",");
					// Cleared so the banner reflects only the latest response.
					mAdInfoList.clear();
					for (int i = 0; i < mScenicareaPic.length; i++) {
						AdInfo mAdInfo = new AdInfo();
						mAdInfo.setAdvImg(mScenicareaPic[i]);
						mAdInfoList.add(mAdInfo);
					}
					mAdBannerView.init(mHandler, mAdInfoList);
				}
				break;
			case HANDLER_GET_SCENIC_DETAIL_FAIL:

				// Here msg.obj is the resultMsg passed from notify.
				ToastUtil.show(ScenicDetailsActivity.this, msg.obj.toString());
				break;

			}

		}
	};

	private class TabHostListener implements TabHost.OnTabChangeListener {

		@Override
		public void onTabChanged(String tabId) {
			// Reads the index from the host, since tabId is the label string.
			int position = mTabHost.getCurrentTab();
			vp.setCurrentItem(position);
		}

	}

	class ViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// The saved focus setting is restored after switching. The resulting onTabChanged asks
			// the pager for the page it already shows, which ViewPager ignores, so the sync stops
			// there.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(index);
			widget.setDescendantFocusability(oldFocusability);
		}
	}

}
