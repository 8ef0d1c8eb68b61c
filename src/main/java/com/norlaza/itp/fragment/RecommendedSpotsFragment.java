/*
 * Shows a scenic area's spot list in a ListView whose adapter reads a list owned by the fragment.
 * setScenicSpotList can be called before or after the view exists: it refills that list in place
 * and posts a message. The handler then refreshes the adapter only if the adapter has been
 * created.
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

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.SpotsRecommendAdapter;
import com.norlaza.itp.entity.ScenicSpotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区详情的“推荐景点”页：景区里的景点列表
 */
public class RecommendedSpotsFragment extends Fragment {

	private View rootView;
	private ListView mSpotListView;
	private SpotsRecommendAdapter mSpotsRecommendAdapter;

	/**
	 * This is the same instance handed to the adapter, so it must be refilled in place and never
	 * replaced.
	 */
	private List<ScenicSpotInfo> scenicSpotList = new ArrayList<ScenicSpotInfo>();

	private static final int UPDATE_VIEW = 1;

	/**
	 * 数据可能在界面建立前送到：先存进列表，界面建立后由适配器显示
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATE_VIEW && mSpotsRecommendAdapter != null) {
				mSpotsRecommendAdapter.notifyDataSetChanged();
			}
		}
	};

	public RecommendedSpotsFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view, list view and adapter are built once and reused when the fragment's
		// view is created again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_spots_recommend, null);
			mSpotListView = (ListView) rootView.findViewById(R.id.lv_recommend);
			mSpotsRecommendAdapter = new SpotsRecommendAdapter(getActivity(),
					mSpotListView, scenicSpotList);
			mSpotListView.setAdapter(mSpotsRecommendAdapter);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so detaching the cached view from its previous
		// container lets the caller attach it again without an exception.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void setScenicSpotList(List<ScenicSpotInfo> spotList) {
		scenicSpotList.clear();
		scenicSpotList.addAll(spotList);
		mHandler.sendEmptyMessage(UPDATE_VIEW);
	}
}
