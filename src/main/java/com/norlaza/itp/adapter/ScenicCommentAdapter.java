/*
 * Lists comments about a scenic area, showing each one's text, publish time and source, and
 * alternating the icon and background colour from row to row.
 */
package com.norlaza.itp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.CommentInfo;

import java.util.List;

@SuppressLint("InflateParams")
public class ScenicCommentAdapter extends BaseAdapter
{
	private List<CommentInfo> list;
	private Activity mContext;

	public ScenicCommentAdapter(Activity cx,List<CommentInfo> list)
	{
		this.mContext=cx;
		this.list=list;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the adapter can be built before comments arrive.
		return list!=null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	/**
	 * True for even positions: row 0 gets style 1 on white, row 1 gets style 2 on the common
	 * background, and so on.
	 */
	private boolean selectStyle(int Count){
		if(Count % 2 == 0){
			return true;
		}else {
			return false;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spots_recommend_comment, null);
			holder = new ViewHolder();
			holder.iv_spotsPic = (ImageView) convertView.findViewById(R.id.iv_spotsPic);
			holder.tv_spotsName = (TextView) convertView.findViewById(R.id.tv_spotsName);
			holder.tv_spotsDate = (TextView) convertView.findViewById(R.id.tv_spotsDate);
			holder.tv_spotsFrom = (TextView) convertView.findViewById(R.id.tv_spotsFrom);
			holder.iv_bg_layout = (RelativeLayout) convertView.findViewById(R.id.iv_bg_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentInfo vo = list.get(position);
		if (vo != null)
		{
			String info = vo.getContent();
			holder.tv_spotsName.setText(info);
			holder.tv_spotsDate.setText(vo.getPublicTime());
			holder.tv_spotsFrom.setText(vo.getSource());
			// Set first, then replaced by the branch below; both branches set the icon and the
			// background, so a recycled row never keeps the other row's style.
			holder.iv_spotsPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xiaoq_comment_style_1));	
			if(selectStyle(position)){
				holder.iv_spotsPic.setImageResource(R.drawable.xiaoq_comment_style_1);
				holder.iv_bg_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}else {
				holder.iv_spotsPic.setImageResource(R.drawable.xiaoq_comment_style_2);
				holder.iv_bg_layout.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg2));
			}
		}
		return convertView;
	}

	/**
	 * Views found once per inflated row and kept in its tag for reuse.
	 */
	class ViewHolder
	{
		private ImageView iv_spotsPic;
		private RelativeLayout iv_bg_layout;
		private TextView tv_spotsName;
		private TextView tv_spotsDate;
		private TextView tv_spotsFrom;
	}

}
