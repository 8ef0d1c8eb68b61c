/*
 * Shows a numbered list of comment keywords, each with a like or dislike mark, its comment count,
 * its rate total and a tappable praise area. Taps on the praise area are passed by position to the
 * OnRateListener the owner sets. setData swaps the list without redrawing, so the caller refreshes
 * the view afterwards.
 */
package com.norlaza.itp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.ScenicCommentInfo;

import java.util.List;

public class ScenicKeyWordsAdapter extends BaseAdapter{
	
	private LayoutInflater inflater = null;
	private List<ScenicCommentInfo> list;
	private Context context;
	
    public ScenicKeyWordsAdapter(Context context, List<ScenicCommentInfo> list) {
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.context =context;
    	this.list =list;
    }
	@Override
	public int getCount() {
	  return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class  ViewHolder{
		ImageView attitude;
		TextView name;
		TextView typeTextView;
		LinearLayout like_layout;
		ImageView like;
		TextView comment_num;
		TextView rate_num;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		 ViewHolder holder = null;
		 if (convertView == null) {
			 convertView = inflater.inflate(R.layout.scenic_item_layout, null);
			 holder = new ViewHolder();
			 holder.typeTextView = (TextView) convertView.findViewById(R.id.num);
			 holder.attitude = (ImageView) convertView.findViewById(R.id.attitute);
			 holder.like_layout = (LinearLayout)convertView.findViewById(R.id.like_layout);
			 holder.like = (ImageView) convertView.findViewById(R.id.like);
			 holder.name = (TextView) convertView.findViewById(R.id.content);
			 holder.comment_num = (TextView) convertView.findViewById(R.id.comment_mun);
			 holder.rate_num = (TextView) convertView.findViewById(R.id.like_num);

			 convertView.setTag(holder);
		 }
		 else{
			 holder = (ViewHolder) convertView.getTag();
		 }
		 String content = list.get(position).getContent();
		 holder.name.setText(content);
		 // Numbers are padded to two digits: position 0 shows 01, position 8 shows 09, and
		 // position 9 shows 10.
		 if (position < 9) {
			 holder.typeTextView.setText("0" + (position + 1));
		}else {
			 holder.typeTextView.setText(position + 1+"");
		}
		 
		 holder.comment_num.setText("  "+list.get(position).getEntryTotal()+"份评论");
		 holder.rate_num.setText(list.get(position).getRateTotal());
		 // A new listener is set on each bind, so a recycled row reports its current position.
		 holder.like_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// onRateListener must be set before a tap reaches here.
				onRateListener.onClick(position);
			}
		});
		 // Types "1" and "3" show the like mark; every other type shows dislike.
		 if(list.get(position).getType().equals("1") || list.get(position).getType().equals("3")){
			 holder.attitude.setImageResource(R.drawable.like);
		 }else{
			 holder.attitude.setImageResource(R.drawable.dislike);
		 }
		 // A praise flag of "1" shows the praised icon; any other value shows the plain one.
		 if (list.get(position).getIsPraise().equals("1")) {
			holder.like.setImageResource(R.drawable.do_like);
		}else {
			holder.like.setImageResource(R.drawable.dounlike);
		}
		 return convertView;
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller must refresh the list view itself.
	 */
	public void setData(List<ScenicCommentInfo> list) {
		this.list = list;
	}
	
	private OnRateListener onRateListener;

	/**
	 * Callback for praise taps; it receives the row position, not the item.
	 */
	public interface OnRateListener{
		void onClick(int position);
	}
	
	public void setOnRateListener(OnRateListener onRateListener){
		this.onRateListener = onRateListener;
	}
}
