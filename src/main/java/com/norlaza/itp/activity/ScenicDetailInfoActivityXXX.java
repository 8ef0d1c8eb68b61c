/*
 * Shows the details of one scenic spot: a banner of its pictures, its name as the title, and three
 * pages kept in step with a three-tab bar. onCreate reads the spot id from the Intent and finds
 * the views. It then sizes the banner area, builds the tabs, sends two POST_JSON requests and
 * finally sets up the pager. Both responses reach notify, which posts them to mHandler, and the
 * handler fills the title, the banner and the SpotInfoCommentFragment page. Tab changes move the
 * pager and page changes move the tab host, while tabIds and isOnTabs track which tab shows its
 * check mark.
 */
package com.norlaza.itp.activity;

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
import com.norlaza.itp.entity.ScenicSpotInfo;
import com.norlaza.itp.fragment.RecommendedSpotsFragment;
import com.norlaza.itp.fragment.SpotInfoCommentFragment;
import com.norlaza.itp.fragment.SpotsCommentFragment;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ScenicAreaInfoHandler;
import com.norlaza.itp.json.ScenicSpotInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.AdBannerInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景点详情
 */
public class ScenicDetailInfoActivityXXX extends FragmentActivity implements
		View.OnClickListener, IRequestListener {
	private ImageButton mBackIv;
	private TextView mHeadTitleTv;
	private ViewPager vp;
	private FragmentTabHost mTabHost;
	private FrameLayout mTopLayout;
	private AdBannerInfoView mAdBannerView;
	/**
	 * Action tags passed with each request and compared in notify to tell the two responses apart.
	 */
	private static final String GET_VIEW_DETAIL_REQUEST = "get_view_detail_request";
	private static final String GET_SCENIC_DETAIL_REQUEST = "get_scenic_detail_request";
	private static final int UPDATE_VIEW = 0x09;
	/**
	 * Both requests share these success and failure codes, so the success case in mHandler tells
	 * the responses apart by the type of msg.obj.
	 */
	private static final int HANDLER_GET_VIEW_DETAIL_SUCCESS = 0x01;
	private static final int HANDLER_GET_VIEW_DETAIL_FAIL = 0x02;

	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	private int pagers = 0x02;
	/**
	 * One entry per tab, index-aligned with mImageViewArray and mTextviewArray; its length sets
	 * how many tabs initViewData adds.
	 */
	private Class fragmentArray[] = { SpotInfoCommentFragment.class,
			SpotInfoCommentFragment.class, SpotInfoCommentFragment.class };

	private ScenicAreaInfo mScenicAreaInfo;

	private int mImageViewArray[] = { R.drawable.nav_info_1,
			R.drawable.nav_info_2, R.drawable.nav_info_3 };

	private String mTextviewArray[] = { "推荐景点", "详细介绍", "景点周边" };
	/**
	 * Kept as a field so mHandler can hand spot and area data to the same instance that initPager
	 * puts in the pager.
	 */
	private SpotInfoCommentFragment spotInfoCommentFragment;

	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	private String mScenicspotId; // 景点id
	private String latitude;
	private String longitude;
	private String scenicName;
	/**
	 * Index of the tab whose check mark is shown; it starts at 1 and each onTabChanged overwrites
	 * it, so the next change knows which mark to hide.
	 */
	private int tabIds = 0x01;
	/**
	 * False until the first tab change, when there is no earlier mark to hide.
	 */
	private boolean isOnTabs = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_detail_info);
		// initData must run before initViewData because the requests carry mScenicspotId. Handler
		// messages are queued and only run after onCreate returns, so initPager has already
		// created spotInfoCommentFragment by the time a response is handled.
		initData();
		initView();
		initViewData();
		initPager();
		initEvent();
	}

	public void initData() {
		Intent intent = getIntent();
		// getStringExtra gives null when the extra is absent, and that value then goes into the
		// request map.
		mScenicspotId = intent.getStringExtra("scenicspotId");
	}

	public void initView() {
		mBackIv = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.iv_head_title);
		findViewById(R.id.rl_head).setBackgroundColor(Color.TRANSPARENT);
		mTopLayout = (FrameLayout) findViewById(R.id.fl_top);
		mAdBannerView = (AdBannerInfoView) findViewById(R.id.banner_view);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setOnPageChangeListener(new ViewPagerListener());
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

	}

	public void initViewData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The top area's height is 0.673 of the screen width; for example, 1080 px wide gives
		// 726.84, truncated to 726 by the int cast.
		int width = (int) (dm.widthPixels * 0.673);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, width);
		mTopLayout.setLayoutParams(mParams);
		// setup binds the host to the fragment manager and the content container and has to come
		// before any addTab.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		mTabHost.setOnTabChangedListener(new TabHostListener());
		mTabHost.setCurrentTab(tabIds);
		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			// Each tab is tagged with its label string and shows the indicator built for the same
			// index.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			mTabHost.setTag(i);
		}

		// 先请求景点详细接口
		Map<String, String> map = new HashMap<String, String>();
		// The same map feeds both requests, with scenicareaId fixed at "51" rather than read from
		// the Intent.
		map.put("scenicspotId", mScenicspotId);
		map.put("scenicareaId", "51");
		String json = APPUtils.getRequestParam(this, map);
		// Both requests name this activity as listener; the action tag and the parser object
		// passed here decide how notify and mHandler treat each response.
		DataRequest.instance().request(Urls.getScenicSpotDetailUrl(), this,
				HttpRequest.POST_JSON, GET_VIEW_DETAIL_REQUEST,
				new ScenicSpotInfoHandler(), json);

		// 景区详情接口，用于获取景区周边
		DataRequest.instance().request(Urls.getScenicAreaDetailUrl(), this,
				HttpRequest.POST_JSON, GET_SCENIC_DETAIL_REQUEST,
				new ScenicAreaInfoHandler(), APPUtils.getRequestParam(this, map));
	}

	/**
	 * 设置每个Tab标签视图
	 */
	private View getTabItemView(int index) {
		// Inflated with no parent, so the view comes back unattached and the tab host attaches it
		// when the tab is added.
		View view = LayoutInflater.from(this).inflate(
				R.layout.indicator_view_type1, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);

		return view;
	}

	/**
	 * 选择TAB导航
	 */
	private void setTabCheck(int pos, boolean isCheck) {
		// Child pos of the tab widget is the indicator added for tab pos; hiding with INVISIBLE
		// keeps the indicator's size unchanged.
		ImageView imageView = (ImageView) mTabHost.getTabWidget()
				.getChildAt(pos).findViewById(R.id.imagecheck);
		if (isCheck) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化ViewPager的页面及适配器
	 */
	private void initPager() {
		spotInfoCommentFragment = new SpotInfoCommentFragment();
		mFragmentList.add(new RecommendedSpotsFragment());
		mFragmentList.add(spotInfoCommentFragment);
		mFragmentList.add(new SpotsCommentFragment());
		vp.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList));
		vp.setOffscreenPageLimit(0);
	}

	public void initEvent() {
		mBackIv.setOnClickListener(this);
	}

	private class TabHostListener implements TabHost.OnTabChangeListener {

		@Override
		public void onTabChanged(String tabId) {
			// The position comes from the host because tabId is only the label string.
			int position = mTabHost.getCurrentTab();
			vp.setCurrentItem(position);
			// For example, moving from tab 1 to tab 2 shows the mark on 2 and hides it on tabIds,
			// which is 1; on the very first change only the new mark is shown.
			if (isOnTabs) {
				setTabCheck(position, true);
				setTabCheck(tabIds, false);
			} else {
				setTabCheck(position, true);
			}
			isOnTabs = true;
			tabIds = position;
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
			// Focus is kept out of the tab indicators while the tab is switched, then the saved
			// setting is restored. setCurrentTab fires onTabChanged, which asks the pager for the
			// page it already shows, and ViewPager does not re-select a current page, so the two
			// listeners do not loop.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(index);
			widget.setDescendantFocusability(oldFocusability);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			finish();
		}

	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// Both actions report success with the same message code; a failure's message is shown by
		// the handler.
		if (GET_VIEW_DETAIL_REQUEST.equals(action)
				|| GET_SCENIC_DETAIL_REQUEST.equals(action)) {
			// "000000" is the only code treated as success; any other code posts resultMsg for a
			// toast.
			if ("000000".equals(resultCode)) {
				// Posting moves the result onto the thread that created mHandler, whichever thread
				// calls notify.
				mHandler.sendMessage(mHandler
						.obtainMessage(HANDLER_GET_VIEW_DETAIL_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_VIEW_DETAIL_FAIL, resultMsg));
			}
		}

	}

	/**
	 * Created by a field initializer while the activity is constructed on the main thread, so it
	 * runs on the main looper and may touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_VIEW_DETAIL_SUCCESS:
				// Both actions arrive with the same what code, so the parser type picks the
				// branch.
				if (msg.obj instanceof ScenicSpotInfoHandler) {
					ScenicSpotInfoHandler mScenicSpotInfoHandler = (ScenicSpotInfoHandler) msg.obj;
					ScenicSpotInfo mScenicSpotInfo = mScenicSpotInfoHandler
							.getScenicSpotInfo();
					if (mScenicSpotInfo != null) {
						latitude = mScenicSpotInfo.getScenicspotLat();
						longitude = mScenicSpotInfo.getScenicspotLon();
						scenicName = mScenicSpotInfo.getScenicspotName();
						mHeadTitleTv.setText(scenicName);
						// Pictures arrive as one comma-separated string; for example,
						// "a.jpg,b.jpg" yields two AdInfo entries, and split drops trailing empty
						// pieces.
						String mScenicareaPic[] = mScenicSpotInfo
								.getScenicspotPic().split(",");

						spotInfoCommentFragment
								.setScenicSpot(mScenicSpotInfo);

						// Cleared first so a repeated response replaces the banner list instead of
						// appending to it.
						mAdInfoList.clear();
						for (int i = 0; i < mScenicareaPic.length; i++) {
							AdInfo mAdInfo = new AdInfo();
							mAdInfo.setAdvImg(mScenicareaPic[i]);
							mAdInfoList.add(mAdInfo);
						}
						mAdBannerView.init(mHandler, mAdInfoList);
					}
				} else if (msg.obj instanceof ScenicAreaInfoHandler) {
					ScenicAreaInfoHandler mScenicAreaInfoHandler = (ScenicAreaInfoHandler) msg.obj;
					mScenicAreaInfo = mScenicAreaInfoHandler
							.getScenicAreaInfo();
					// Without area data the fragment is left as it was.
					if (mScenicAreaInfo != null)
						spotInfoCommentFragment
								.setScenicAreaList(mScenicAreaInfo);
				}
				break;
			case HANDLER_GET_VIEW_DETAIL_FAIL:
				// Here msg.obj is the resultMsg passed from notify.
				ToastUtil.show(ScenicDetailInfoActivityXXX.this, msg.obj.toString());
				break;
			case UPDATE_VIEW:
				break;
			}

		}
	};
}
