/*
 * Shows one scenic name per cell from the history list, inflating a cell only when no recycled
 * view is available.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.ScenicInfo;

import java.util.List;

/**
 * 快速搜索页的历史记录（最近打开的景区）
 */
public class QSearchGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<ScenicInfo> mList;

	public QSearchGridViewAdapter(Context context, List<ScenicInfo> list) {
		this.mContext = context;
		this.mList = list;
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
		if (convertView == null) {
			// Inflating against the parent without attaching lets the layout's own parameters
			// apply.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_typeselect, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		// The name is set on every call, so a recycled cell shows its new position's item.
		name.setText(mList.get(position).getName());
		return convertView;
	}
}
