/*
 * Binds news items to either the home grid or the news list, choosing the row layout by the isList
 * flag. Each row shows the name and thumbnail and, where the layout has a time view, the time.
 * Views are recycled through a tagged ViewHolder, and thumbnails load through the Universal Image
 * Loader singleton.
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
import com.norlaza.itp.entity.ZixunInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 资讯适配器：首页两格的资讯网格用item_zixun，资讯列表用item_zixun2（带时间）
 */
public class ZixunAdapter extends BaseAdapter {

	private Context mContext;
	private List<ZixunInfo> mList;
	/** true：资讯列表；false：首页网格 */
	private boolean isList;

	public ZixunAdapter(Context mContext, List<ZixunInfo> mList, boolean isList) {
		this.mContext = mContext;
		this.mList = mList;
		this.isList = isList;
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
			// isList never changes after construction, so every recycled view has the same layout
			// and its holder matches it.
			convertView = LayoutInflater.from(mContext).inflate(
					isList ? R.layout.item_zixun2 : R.layout.item_zixun, null);
			holder = new ViewHolder();
			holder.mThumbIv = (ImageView) convertView.findViewById(R.id.news_thumb);
			holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZixunInfo mZixunInfo = mList.get(position);
		holder.mNameTv.setText(mZixunInfo.getName());
		// findViewById gives null when the inflated layout has no tv_time, so this check lets one
		// holder type serve both layouts.
		if (holder.mTimeTv != null) {
			holder.mTimeTv.setText(mZixunInfo.getTime());
		}
		ImageLoader.getInstance().displayImage(mZixunInfo.getPic(), holder.mThumbIv);
		return convertView;
	}

	static class ViewHolder {
		ImageView mThumbIv;
		TextView mNameTv;
		TextView mTimeTv;
	}
}
