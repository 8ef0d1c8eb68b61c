/*
 * Fills the home page's hot-spot grid: each cell shows the name and picture of one JingdianInfo,
 * with views recycled through a ViewHolder kept as the tag.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.JingdianInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页热门景点（前四）网格适配器
 */
public class jingdianAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference, so changes to this list show after notifyDataSetChanged.
	 */
	private List<JingdianInfo> mList;

	public jingdianAdapter(Context mContext, List<JingdianInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jingdian, null);
			holder = new ViewHolder();
			holder.mPicIv = (ImageView) convertView.findViewById(R.id.news_thumb);
			holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JingdianInfo mJingdianInfo = mList.get(position);
		holder.mNameTv.setText(mJingdianInfo.getName());
		// The picture loads asynchronously into the recycled ImageView; the ImageLoader singleton
		// must already be initialized with a configuration before this call.
		ImageLoader.getInstance().displayImage(mJingdianInfo.getPic(), holder.mPicIv);
		return convertView;
	}

	static class ViewHolder {
		ImageView mPicIv;
		TextView mNameTv;
	}
}
