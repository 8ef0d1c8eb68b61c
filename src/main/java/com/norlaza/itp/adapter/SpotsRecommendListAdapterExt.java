/*
 * Feeds a ListView of title/content rows from a list of ScenicSpotExtInfo, reusing recycled row
 * views through a ViewHolder stored as each view's tag.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.ScenicSpotExtInfo;

import java.util.List;

/**
 * 景区的活动/贴士列表：每行为标题（indexs）和内容（info）
 */
public class SpotsRecommendListAdapterExt extends BaseAdapter {

	private Context mContext;

	/**
	 * Held by reference, not copied: SpotsIntroductionFragment clears and refills this same list
	 * and then calls notifyDataSetChanged, so the count and rows follow its current contents.
	 */
	private List<ScenicSpotExtInfo> scenicSpotExtList;

	public SpotsRecommendListAdapterExt(Context context, List<ScenicSpotExtInfo> extList) {
		this.mContext = context;
		this.scenicSpotExtList = extList;
	}

	@Override
	public int getCount() {
		return scenicSpotExtList.size();
	}

	@Override
	public Object getItem(int position) {
		return scenicSpotExtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		ViewHolder vh;

		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.item_spots_recommend_list_ext, null);

			vh = new ViewHolder();
			vh.mIndexTv = (TextView) contentView.findViewById(R.id.tv_index);
			vh.mInfoTv = (TextView) contentView.findViewById(R.id.tv_info);

			// The tag keeps the looked-up TextViews so a recycled view skips findViewById; every
			// view passed back in was created here, so the cast in the else branch holds.
			contentView.setTag(vh);
		} else {
			vh = (ViewHolder) contentView.getTag();
		}

		ScenicSpotExtInfo info = scenicSpotExtList.get(position);
		vh.mIndexTv.setText(info.getIndexs());
		vh.mInfoTv.setText(info.getInfo());

		return contentView;
	}

	class ViewHolder {
		private TextView mIndexTv;
		private TextView mInfoTv;
	}
}
