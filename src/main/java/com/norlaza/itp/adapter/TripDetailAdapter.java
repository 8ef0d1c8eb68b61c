/*
 * Binds a list of TourDayInfo days to a ListView, one row per day. Each row shows the day's
 * description and city joined by a colon, and embeds a NoScorllListView of that day's scenic areas
 * driven by its own ScenicAreaAdapter. Row views are reused through a ViewHolder stored in the
 * view's tag, so each bind must reset every piece of per-row state. Tapping an entry in a nested
 * list opens ScenicDetailsActivity with that area's id.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.activity.ScenicDetailsActivity;
import com.norlaza.itp.entity.TourDayInfo;
import com.norlaza.itp.entity.TourScenicAreaInfo;
import com.norlaza.itp.view.NoScorllListView;

import java.util.ArrayList;

/**
 * 行程
 */
public class TripDetailAdapter extends BaseAdapter {
	private Context mContext;
	private ListView mListView;
	/**
	 * The caller's list is kept by reference, not copied, so getCount and getView see later edits
	 * once the adapter is told the data changed.
	 */
	private ArrayList<TourDayInfo> mTourDayInfoList;

	public TripDetailAdapter(Context context, ListView listView,
			ArrayList<TourDayInfo> tourDayInfoList) {
		mContext = context;
		mListView = listView;
		mTourDayInfoList = tourDayInfoList;

	}

	@Override
	public int getCount() {
		return mTourDayInfoList.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so day data has to be read
	 * from the list itself.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_trip_day, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mDayNameTv = (TextView) convertView
					.findViewById(R.id.tv_dayName);
			mViewHolder.mNoScorllListView = (NoScorllListView) convertView
					.findViewById(R.id.lv_view);
			mViewHolder.mView = convertView.findViewById(R.id.mview);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Only row 0 hides the divider view; every other row shows it, so a recycled view that
		// served row 0 gets its divider back.
		if (position == 0) {
			mViewHolder.mView.setVisibility(View.GONE);
		} else {
			mViewHolder.mView.setVisibility(View.VISIBLE);
		}
		final TourDayInfo mTourDayInfo = mTourDayInfoList.get(position);
		if (mTourDayInfo != null) {
			mViewHolder.mDayNameTv.setText(mTourDayInfo.getTourDescription()
					+ ":" + mTourDayInfo.getCityName());
			// A new nested adapter is made on every bind, so a recycled row drops the previous
			// day's scenic areas instead of showing them.
			ScenicAreaAdapter mScenicAreaAdapter = new ScenicAreaAdapter(
					mContext, mViewHolder.mNoScorllListView,
					mTourDayInfo.getTourScenicAreaList());
			mViewHolder.mNoScorllListView.setAdapter(mScenicAreaAdapter);
			mViewHolder.mNoScorllListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Here position is the tapped row in the nested list, used as an index
							// into the same scenic list given to ScenicAreaAdapter; tapping the
							// third spot gives position 2 and reads get(2).
							TourScenicAreaInfo mTourScenicAreaInfo = mTourDayInfo
									.getTourScenicAreaList().get(position);
							// 进入景点详情页面
							if (mTourScenicAreaInfo != null) {
								Intent intent = new Intent(mContext,
										ScenicDetailsActivity.class);
								intent.putExtra("scenicareaId",
										mTourScenicAreaInfo.getScenicareaId());
								mContext.startActivity(intent);
							}
						}
					});
		}

		return convertView;
	}

	class ViewHolder {
		private TextView mDayNameTv;
		private NoScorllListView mNoScorllListView;
		private View mView;

	}
}
