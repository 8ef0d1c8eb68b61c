/*
 * Lists one row per travel day. Each row shows "description:city" above a nested NoScorllListView,
 * whose BlogsDetailViewAdapter renders that day's area entries.
 */
package com.norlaza.itp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.BlogsDayInfo;
import com.norlaza.itp.view.NoScorllListView;

import java.util.List;

public class BlogsDetailAdapter extends BaseAdapter {
	private List<BlogsDayInfo> mBlogsDayInfoList;
	private Activity mContext;

	public BlogsDetailAdapter(Activity mContext,
			List<BlogsDayInfo> mBlogsDayInfoList) {
		super();
		this.mContext = mContext;
		this.mBlogsDayInfoList = mBlogsDayInfoList;
	}

	@Override
	public int getCount() {
		return mBlogsDayInfoList.size();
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
					R.layout.item_blogs_detail, null);
			holder = new ViewHolder();
			holder.mNoScorllListView = (NoScorllListView) convertView
					.findViewById(R.id.lv_blogs);
			holder.mCityNameTv = (TextView) convertView
					.findViewById(R.id.tv_dayName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null day or a null area list clears the label and hides the nested list. The visible
		// branch sets VISIBLE again because a recycled row may have been hidden earlier.
		if (mBlogsDayInfoList.get(position) != null
				&& mBlogsDayInfoList.get(position).getBlogsAreaList() != null) {
			holder.mNoScorllListView.setVisibility(View.VISIBLE);
			holder.mCityNameTv.setText(mBlogsDayInfoList.get(position)
					.getTourDescription()
					+ ":"
					+ mBlogsDayInfoList.get(position).getCityName());
			// A new child adapter is built on every bind, so the nested list always shows this
			// position's areas rather than those of the row's previous use.
			BlogsDetailViewAdapter mBlogsDetailViewAdapter = new BlogsDetailViewAdapter(
					mContext, holder.mNoScorllListView, mBlogsDayInfoList
							.get(position).getBlogsAreaList());
			holder.mNoScorllListView.setAdapter(mBlogsDetailViewAdapter);
		} else {
			holder.mCityNameTv.setText("");
			holder.mNoScorllListView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the nested list and the day label found once at inflation.
	 */
	class ViewHolder {
		private NoScorllListView mNoScorllListView;
		private TextView mCityNameTv;

	}

}
