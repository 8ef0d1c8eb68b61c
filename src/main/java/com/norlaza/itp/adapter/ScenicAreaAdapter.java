/*
 * Shows the scenic areas of a tour as rows with name, suggested play time, starting price and
 * route description, reusing row views through a ViewHolder kept in each view's tag.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.TourScenicAreaInfo;

import java.util.List;

public class ScenicAreaAdapter extends BaseAdapter {

	private Context mContext;
	private List<TourScenicAreaInfo> mTourScenicAreaInfoList;
	private ListView mListView;
	
	public ScenicAreaAdapter(Context mContext, ListView mListView,
			List<TourScenicAreaInfo> mTourScenicAreaInfoList) {
		this.mContext = mContext;
		this.mListView = mListView;
		this.mTourScenicAreaInfoList = mTourScenicAreaInfoList;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size alone sets the row count.
		return mTourScenicAreaInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_trip_view, null);
			holder = new ViewHolder();
			holder.mViewNameTv = (TextView) convertView
					.findViewById(R.id.tv_viewName);
			holder.mViewTimeTv = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.mViewPriceTv = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.mViewIntroductionTv = (TextView) convertView
					.findViewById(R.id.tv_introduction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TourScenicAreaInfo mTourScenicAreaInfo = mTourScenicAreaInfoList.get(position);
		// A null entry leaves whatever text the recycled row already held.
		if (mTourScenicAreaInfo != null) {
			holder.mViewNameTv.setText(mTourScenicAreaInfo.getScenicareaName());
			holder.mViewTimeTv.setText("建议游玩时间：" + mTourScenicAreaInfo.getDuration());
			// The price is wrapped in a currency sign and a "from" suffix, so a price of 120 shows
			// as ￥120起.
			holder.mViewPriceTv.setText("￥" + mTourScenicAreaInfo.getPrice() + "起");
			holder.mViewIntroductionTv.setText(mTourScenicAreaInfo.getRouteDescription());
		}
		return convertView;
	}

	/**
	 * Holds the four text views, found once per inflated row, so rebinding skips findViewById.
	 */
	class ViewHolder {
		private TextView mViewNameTv;
		private TextView mViewTimeTv;
		private TextView mViewPriceTv;
		private TextView mViewIntroductionTv;
	}
}
