/*
 * Shows filter options whose checked state lives in the SXInfo items themselves. Selection changes
 * therefore write into the list that was passed in, and any caller holding that list sees the new
 * state.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.SXInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 筛选页的选项（多选），选中的项换底色
 */
public class SXAdapter extends BaseAdapter {

	private Context mContext;
	private List<SXInfo> mList;

	public SXAdapter(Context context, List<SXInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sx_item_layout, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		SXInfo info = mList.get(position);
		name.setText(info.getName());
		// The TextView's selected state follows the item's check flag, and it is reset on every
		// bind.
		name.setSelected(info.isIscheck());
		return convertView;
	}

	/**
	 * 按保存的id（逗号分隔）设置选中项
	 */
	public void setChecked(String ids) {
		// A null or empty id string leaves every current flag unchanged.
		if (ids == null || ids.length() == 0) {
			return;
		}
		// For example, "2,5" checks the items with id 2 and id 5 and clears all others. Ids are
		// compared exactly, so " 5" with a space would not match. Unlike the other two methods,
		// this one does not notify the list.
		List<String> idList = Arrays.asList(ids.split(","));
		for (SXInfo info : mList) {
			info.setIscheck(idList.contains(info.getId()));
		}
	}

	/**
	 * 切换一项的选中状态
	 */
	public void changeSelectState(int position) {
		SXInfo info = mList.get(position);
		info.setIscheck(!info.isIscheck());
		notifyDataSetChanged();
	}

	/**
	 * 全选或全不选
	 */
	public void checkAllHandler(boolean check) {
		for (SXInfo info : mList) {
			info.setIscheck(check);
		}
		notifyDataSetChanged();
	}
}
