/*
 * Shows one scenic name per row from a list of strings, reusing recycled rows.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlaza.itp.R;

import java.util.ArrayList;

/**
 * 智能排序列表适配器：每行一个景点名称
 */
public class AutoSortAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mList;

	public AutoSortAdapter(Context mContext, ArrayList<String> mList) {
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
		if (convertView == null) {
			// A row is inflated only when no recycled view is given; the text is reset on every
			// call.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auto_sort, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(mList.get(position));
		return convertView;
	}
}
