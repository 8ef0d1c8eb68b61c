/*
 * Shows each question option as a circular image plus a title. Rows are cached in a ViewHolder, so
 * findViewById runs only when a row is first inflated.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.QuestionsInfo;
import com.norlaza.itp.view.CircleImageView;

import java.util.List;

/**
 * 测试题选项适配器：每个选项一张图和一段文字
 */
public class QuestionsAdapter extends BaseAdapter {

	private Context mContext;
	private List<QuestionsInfo> mList;

	public QuestionsAdapter(Context mContext, List<QuestionsInfo> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_test_gridview, null);
			holder = new ViewHolder();
			holder.mImageCiv = (CircleImageView) convertView.findViewById(R.id.civ_item_test_image);
			holder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QuestionsInfo mQuestionsInfo = mList.get(position);
		// getRes is used as a drawable resource id, so it must point to an existing resource.
		holder.mImageCiv.setImageResource(mQuestionsInfo.getRes());
		holder.mTitleTv.setText(mQuestionsInfo.getTitle());
		return convertView;
	}

	/**
	 * The holder is stored as the row's tag and read back when the row is recycled.
	 */
	static class ViewHolder {
		CircleImageView mImageCiv;
		TextView mTitleTv;
	}
}
