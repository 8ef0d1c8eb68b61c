/*
 * Shows the details of one scenic spot (summary, address, fee, suggested time and opening hours)
 * plus a list of recommended spots from a scenic area. setScenicSpot and setScenicAreaList store
 * their data and post UPDATE_VIEW. The Handler then refreshes the adapter and fills the text views
 * on the looper of the thread that built the fragment. The view tree is inflated once, cached in
 * rootView and detached from any old parent when reused. Tapping the summary toggles between full
 * text and four ellipsized lines. Tapping the address or map image opens MapActivity with the
 * spot's coordinates and name.
 */
package com.norlaza.itp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.activity.MapActivity;
import com.norlaza.itp.adapter.SpotsRecommendAdapterExt;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.ScenicSpotInfo;

import java.util.ArrayList;
import java.util.List;

public class SpotInfoCommentFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private View rootView;
	/** 景区简介 **/
	private TextView mSpotinfoId;
	/** 景区地址 **/
	private TextView mSpotaddrId;
	/** 景区名词解析 **/
	private TextView mSpotjijieId;
	/** 最佳游览时间 **/
	private TextView mSpottimeId;
	/** 门票价格 **/
	private TextView mSpotpriceId;
	/**
	 * Shows the opening hours as start and end times joined by "-".
	 */
	private TextView mSpotwtimeId;
	/** 相关推荐景点 **/
	private ListView mSpotListId;
	private ImageView mImageInfoId;

	private SpotsRecommendAdapterExt mSpotsRecommendAdapter;

	/**
	 * The same list object is handed to the adapter. setScenicAreaList refills it in place so the
	 * adapter sees the new items; assigning a new list here would leave the adapter on the old
	 * one.
	 */
	private List<ScenicSpotInfo> scenicSpotList = new ArrayList<ScenicSpotInfo>();

	private ImageView mImageLinkMap;

	private static final int UPDATE_VIEW = 1;
	private String latitude;
	private String longitude;
	private ScenicAreaInfo scenicAreaInfo;
	private ScenicSpotInfo scenicSpotInfo;
	private String scenicName;
	/**
	 * True while the summary is expanded to full length.
	 */
	private boolean flag = false;

	/**
	 * The anonymous Handler holds a reference to the fragment; the annotation silences lint's leak
	 * warning.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case UPDATE_VIEW:
				// The adapter exists only after onCreateView has run initViewData.
				if (mSpotsRecommendAdapter != null) {
					mSpotsRecommendAdapter.notifyDataSetChanged();
				}

				// Text fields refresh whenever a spot has been set, including on messages posted
				// by setScenicAreaList.
				if (scenicSpotInfo != null) {
					latitude = scenicSpotInfo.getScenicspotLat();
					longitude = scenicSpotInfo.getScenicspotLon();
					scenicName = scenicSpotInfo.getScenicspotName();
					mSpotinfoId.setText(scenicSpotInfo.getScenicspotSummary());
					// Counts characters of the displayed summary: an 81-character summary shows
					// the expand arrow, while one of 80 hides it.
					if (mSpotinfoId.length() <= 80) {
						mImageInfoId.setVisibility(View.GONE);
					} else {
						mImageInfoId.setVisibility(View.VISIBLE);
					}
					mSpotaddrId.setText(scenicSpotInfo.getScenicspotAddress());
					mSpotpriceId.setText(scenicSpotInfo.getScenicspotFee());
					mSpottimeId.setText(scenicSpotInfo.getScenicspotTotalTime());
					// For example, "08:00" and "17:30" give "08:00-17:30"; a null part prints as
					// "null" in the concatenation.
					String time = scenicSpotInfo.getScenicspotStarttime() + "-"
							+ scenicSpotInfo.getScenicspotEndtime();
					mSpotwtimeId.setText(time);
					// Recomputed after the data changes so the list's height covers every row
					// instead of scrolling within the list.
					setListViewHeightBasedOnChildren(mSpotListId);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and wiring happen only on the first call; later calls reuse the same views and
		// listeners.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.activity_view_detail_info_fragment2, null);
			initView();
			initViewData();
			initOnClick();
		}

		// The cached view may still be attached to the container from an earlier creation. Adding
		// a view that already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView() {
		mSpotinfoId = (TextView) rootView.findViewById(R.id.spotinfo_id);
		mSpotaddrId = (TextView) rootView.findViewById(R.id.spotaddr_id);
		mSpotjijieId = (TextView) rootView.findViewById(R.id.spotjijie_id);
		mSpottimeId = (TextView) rootView.findViewById(R.id.spotime_id);
		mSpotpriceId = (TextView) rootView.findViewById(R.id.spotprice_id);
		mSpotwtimeId = (TextView) rootView.findViewById(R.id.spotwtime);
		mSpotListId = (ListView) rootView.findViewById(R.id.spotList_id);
		mImageInfoId = (ImageView) rootView.findViewById(R.id.img_info_id);
		mImageLinkMap = (ImageView) rootView.findViewById(R.id.rly_img_2);
	}

	/** 初始化数据 **/
	private void initViewData() {
		// Receives scenicSpotList itself, which later refills rely on.
		mSpotsRecommendAdapter = new SpotsRecommendAdapterExt(getActivity(),
				mSpotListId, scenicSpotList);
		mSpotListId.setAdapter(mSpotsRecommendAdapter);
		mSpotListId.setOnItemClickListener(this);
	}

	private void initOnClick() {
		mSpotinfoId.setOnClickListener(this);
		mImageInfoId.setOnClickListener(this);
		mImageLinkMap.setOnClickListener(this);
		mSpotaddrId.setOnClickListener(this);
	}

	/**
	 * May be called before the view exists; the message is queued and runs later on the Handler's
	 * looper.
	 */
	public void setScenicSpot(ScenicSpotInfo scenicSpot) {
		this.scenicSpotInfo = scenicSpot;
		mHandler.sendEmptyMessage(UPDATE_VIEW);
	}

	public void setScenicAreaList(ScenicAreaInfo scenicAreaInfo) {
		// Clears, then copies the area's spots into the adapter's list. A null area throws before
		// the message is posted.
		scenicSpotList.clear();
		scenicSpotList.addAll(scenicAreaInfo.getScenicSpotList());
		this.scenicAreaInfo = scenicAreaInfo;
		mHandler.sendEmptyMessage(UPDATE_VIEW);
	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// measure(0, 0) passes an unspecified spec of size 0, so each row reports its natural
		// height. Each row is built fresh through getView with no recycled view.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 100px with a 2px divider give 300 + 2 * 2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Only suggests a collection; the runtime decides whether one actually runs.
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		if (v == mSpotinfoId || mImageInfoId == v) {
			// The first tap removes the ellipsis and allows multiple lines; the next restores a
			// four-line limit with a trailing ellipsis.
			if (!flag) {
				mSpotinfoId.setEllipsize(null);
				mSpotinfoId.setSingleLine(false);
				flag = true;
			} else {
				mSpotinfoId.setMaxLines(4);
				mSpotinfoId.setEllipsize(TextUtils.TruncateAt.END);
				flag = false;
			}
		} else if (v == mSpotaddrId || v == mImageLinkMap) {
			Intent intent = new Intent(getActivity(), MapActivity.class);
			// Coordinates and name are strings copied by the handler; they are null until a spot
			// has been processed.
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("scenicName", scenicName);
			startActivity(intent);
		}
	}

}
