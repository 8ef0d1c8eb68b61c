/*
 * Shows a scenic area's summary, address, opening hours and fee, along with its activity and tip
 * lists. setScenicAreaInfo stores the area, refills the two lists that the adapters share and
 * posts a message. updateView fills the text views and runs both from that message and when the
 * view is first created, so data sent before or after the view exists is shown. updateView returns
 * early while either the view or the data is missing.
 */
package com.norlaza.itp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.SpotsRecommendListAdapterExt;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.ScenicSpotExtInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区详情的“景区介绍”页：简介、地址、开放时间、门票，以及活动和贴士
 */
public class SpotsIntroductionFragment extends Fragment {

	private View rootView;
	/** 景区简介 **/
	private TextView mSummaryTv;
	/** 景区地址 **/
	private TextView mAddressTv;
	/** 开放时间 **/
	private TextView mTimeTv;
	/** 门票价格 **/
	private TextView mFeeTv;
	/** 活动、贴士 **/
	private ListView mExerciseListView;
	private ListView mTipsListView;

	private SpotsRecommendListAdapterExt mExerciseAdapter;
	private SpotsRecommendListAdapterExt mTipsAdapter;
	/**
	 * Both lists are the instances given to the adapters in onCreateView, so they are cleared and
	 * refilled in place rather than replaced.
	 */
	private List<ScenicSpotExtInfo> exerciseList = new ArrayList<ScenicSpotExtInfo>();
	private List<ScenicSpotExtInfo> tipsList = new ArrayList<ScenicSpotExtInfo>();

	private ScenicAreaInfo scenicAreaInfo;

	private static final int UPDATE_VIEW = 1;

	/**
	 * 数据可能在界面建立前送到：先存下，界面建立时再填
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATE_VIEW) {
				updateView();
			}
		}
	};

	public SpotsIntroductionFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and adapters are built once and kept across view rebuilds; calling updateView here
		// shows data that arrived before the view existed.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_spots_introduction, null);
			mSummaryTv = (TextView) rootView.findViewById(R.id.text_info_id);
			mAddressTv = (TextView) rootView.findViewById(R.id.tv_address);
			mTimeTv = (TextView) rootView.findViewById(R.id.tv_time);
			mFeeTv = (TextView) rootView.findViewById(R.id.tv_price);
			mExerciseListView = (ListView) rootView.findViewById(R.id.info_list_id_1);
			mTipsListView = (ListView) rootView.findViewById(R.id.info_list_id_2);
			mExerciseAdapter = new SpotsRecommendListAdapterExt(getActivity(), exerciseList);
			mTipsAdapter = new SpotsRecommendListAdapterExt(getActivity(), tipsList);
			mExerciseListView.setAdapter(mExerciseAdapter);
			mTipsListView.setAdapter(mTipsAdapter);
			updateView();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// Detaches the cached view from its old container, because a view can have only one
		// parent.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * scenicAreaInfo and both of its lists must be non-null, because they are dereferenced
	 * directly.
	 */
	public void setScenicAreaInfo(ScenicAreaInfo scenicAreaInfo) {
		this.scenicAreaInfo = scenicAreaInfo;
		exerciseList.clear();
		exerciseList.addAll(scenicAreaInfo.getExercise());
		tipsList.clear();
		tipsList.addAll(scenicAreaInfo.getTips());
		// The message defers the refresh to the handler's loop; if the view is not built yet,
		// updateView returns at once and onCreateView fills the view later.
		mHandler.sendEmptyMessage(UPDATE_VIEW);
	}

	private void updateView() {
		if (rootView == null || scenicAreaInfo == null) {
			return;
		}
		mSummaryTv.setText(scenicAreaInfo.getScenicareaSummary());
		mAddressTv.setText("地址：" + scenicAreaInfo.getScenicareaAddress());
		// 开放时间如 "08:00-17:30"
		mTimeTv.setText("开放时间：" + scenicAreaInfo.getScenicareaStarttime() + "-"
				+ scenicAreaInfo.getScenicareaEndtime());
		mFeeTv.setText("门票：" + scenicAreaInfo.getScenicareaFee());
		mExerciseAdapter.notifyDataSetChanged();
		mTipsAdapter.notifyDataSetChanged();
	}
}
