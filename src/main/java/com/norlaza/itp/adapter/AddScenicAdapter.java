/*
 * Lists scenic areas that can be added to or removed from the route held in mTourInfoList. For
 * each row, isSelected compares the scenic id with the route's rows that are not of type "0", and
 * sets the add or remove mark. A tap always finishes the activity: a spot already in the route
 * returns its id with code 49, and any other spot returns the whole ScenicAreaInfo with code 48.
 */
package com.norlaza.itp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.TourInfo;

import java.util.ArrayList;

/**
 * 添加景点列表：已在路线中的景点显示移除标记，点击后返回 49 和 "scenicid"；
 * 其余显示添加标记，点击后返回 48 和 "scenic"（AdjustRouteActivity 的 REQUEST_OK / REQUEST_DELETE_OK）
 */
public class AddScenicAdapter extends BaseAdapter {

	private static final int REQUEST_OK = 48;
	private static final int REQUEST_DELETE_OK = 49;

	/**
	 * Held as an Activity because the click handler sets the result on it and finishes it.
	 */
	private Activity mContext;
	private ArrayList<ScenicAreaInfo> mList;
	/** 路线中现有的行（天标题和景点） */
	private ArrayList<TourInfo> mTourInfoList;

	public AddScenicAdapter(Activity context, ArrayList<ScenicAreaInfo> list, ArrayList<TourInfo> tourInfoList) {
		mContext = context;
		mList = list;
		mTourInfoList = tourInfoList;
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

	/**
	 * 景点是否已在路线中
	 */
	private boolean isSelected(ScenicAreaInfo info) {
		// A null route list or a null scenic id means not selected.
		if (mTourInfoList == null || info.getScenicareaId() == null) {
			return false;
		}
		for (TourInfo t : mTourInfoList) {
			// Rows whose type is "0" are skipped, so only rows of another type can match an id.
			if (!"0".equals(t.getType()) && info.getScenicareaId().equals(t.getScenicareaId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_scenic, null);
			holder = new ViewHolder();
			holder.mNameTv = (TextView) convertView.findViewById(R.id.text);
			holder.mAddIv = (ImageView) convertView.findViewById(R.id.add);
			holder.mRemoveIv = (ImageView) convertView.findViewById(R.id.remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ScenicAreaInfo info = mList.get(position);
		// Captured once per bind, so the row's mark and its click result come from the same check.
		final boolean selected = isSelected(info);
		holder.mNameTv.setText(info.getScenicareaName());
		holder.mAddIv.setVisibility(selected ? View.GONE : View.VISIBLE);
		holder.mRemoveIv.setVisibility(selected ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// For example, a spot already in the route returns "scenicid" with code 49, while
				// a new spot returns "scenic" with code 48.
				if (selected) {
					intent.putExtra("scenicid", info.getScenicareaId());
					mContext.setResult(REQUEST_DELETE_OK, intent);
				} else {
					intent.putExtra("scenic", info);
					mContext.setResult(REQUEST_OK, intent);
				}
				mContext.finish();
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView mNameTv;
		private ImageView mAddIv;
		private ImageView mRemoveIv;
	}
}
