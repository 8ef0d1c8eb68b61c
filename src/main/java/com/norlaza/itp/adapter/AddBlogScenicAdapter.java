/*
 * Lists scenic areas for adding to a day's travel blog. Each row compares its scenic id against
 * mBlogsAreaInfoList to show the add or remove mark. Tapping a spot that is not yet in the blog
 * puts it in the result intent under "scenic" with code 48 and finishes the hosting activity, so
 * the context must be an Activity.
 */
package com.norlaza.itp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.BlogsAreaInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 添加游记景点列表适配器：已在当天游记中的景点显示已添加，点击其他景点返回给游记（结果码48，"scenic"）
 */
public class AddBlogScenicAdapter extends BaseAdapter {
	private static final int REQUEST_OK = 48;
	private Context mContext;
	private ArrayList<ScenicAreaInfo> mList;
	/**
	 * May be null, in which case no scenic area counts as added.
	 */
	private ArrayList<BlogsAreaInfo> mBlogsAreaInfoList;

	public AddBlogScenicAdapter(Context context, ArrayList<ScenicAreaInfo> list, ArrayList<BlogsAreaInfo> blogsAreaInfoList) {
		this.mContext = context;
		this.mList = list;
		this.mBlogsAreaInfoList = blogsAreaInfoList;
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

	/** 该景点是否已在当天的游记中 */
	private boolean isAdded(ScenicAreaInfo info) {
		if (mBlogsAreaInfoList == null) {
			return false;
		}
		for (BlogsAreaInfo area : mBlogsAreaInfoList) {
			// Matching is by scenic id only; a scenic area with a null id never matches. Each row
			// scans the whole blog list.
			if (info.getScenicareaId() != null && info.getScenicareaId().equals(area.getScenicareaId())) {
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
		// Evaluated at bind time and captured by the click listener, so the mark and the click
		// agree until the row is bound again.
		final boolean added = isAdded(info);
		holder.mNameTv.setText(info.getScenicareaName());
		holder.mAddIv.setVisibility(added ? View.GONE : View.VISIBLE);
		holder.mRemoveIv.setVisibility(added ? View.VISIBLE : View.GONE);
		// A fresh listener is attached on every bind, replacing the one a recycled row carried
		// from its old position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (added) {
					ToastUtil.show(mContext, "该景点已在游记中");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("scenic", info);
				// The cast fails unless the adapter was built with an Activity context.
				Activity activity = (Activity) mContext;
				activity.setResult(REQUEST_OK, intent);
				activity.finish();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView mNameTv;
		ImageView mAddIv;
		ImageView mRemoveIv;
	}
}
