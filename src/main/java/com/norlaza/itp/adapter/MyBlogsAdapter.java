/*
 * Shows BlogsInfo entries as ListView rows and forwards taps on a row's edit and delete areas to
 * the owning screen through a Handler. getView reuses row views through a ViewHolder tag. It fills
 * in the picture, name, day count, producer and creation date, then shows or hides the bottom
 * action bar according to isShowEdit. showEdit changes that flag and calls notifyDataSetChanged,
 * so every visible row is bound again and the bar appears or disappears at once. Each message's
 * what is a MyBlogsActivity constant, and its obj is the row position boxed as an Integer.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norlaza.itp.R;
import com.norlaza.itp.activity.MyBlogsActivity;
import com.norlaza.itp.entity.BlogsInfo;
import com.norlaza.itp.utils.BitmapCache;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.view.RefreshListView;

import java.util.List;

public class MyBlogsAdapter extends BaseAdapter {

	private Context mContext;
	private List<BlogsInfo> mBlogsInfoList;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	private RefreshListView mListView;
	/**
	 * Receives the edit and delete messages built in getView; it is never null-checked, so it must
	 * be supplied.
	 */
	private Handler mHandler;
	/**
	 * Starts false, so the bottom action bar stays hidden until showEdit(true) is called.
	 */
	private boolean isShowEdit;
	
	public MyBlogsAdapter(Context context, List<BlogsInfo> list, RefreshListView listView, Handler handler) {
		this.mContext = context;
		this.mListView = listView;
		this.mHandler = handler;
		this.mBlogsInfoList = list;
		mQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}
	
	@Override
	public int getCount() {
		return mBlogsInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void showEdit(boolean flag) {
		isShowEdit = flag;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView =  LayoutInflater.from(mContext).inflate(R.layout.item_my_blogs, null);
			holder = new ViewHolder();
			holder.mBlogsPicIv = (ImageView) convertView.findViewById(R.id.iv_blogsPic);
			holder.mBlogsNameTv = (TextView) convertView.findViewById(R.id.tv_blogsName);
			holder.mBlogsDays = (TextView) convertView.findViewById(R.id.tv_blogsDays);
			holder.mProducerTv = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mLineView = convertView.findViewById(R.id.view_line);
			holder.mBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_trip_bottom);
			holder.mDateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_trip_date);
			holder.mEditLayout = (RelativeLayout) convertView.findViewById(R.id.rl_trip_edit);
			holder.mDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_trip_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BlogsInfo mBlogsInfo = mBlogsInfoList.get(position);
		String picUrl = mBlogsInfo.getCityPicurl();
		// The placeholder is set before any load starts, so a recycled row does not show the
		// previous entry's picture while the new one is fetched.
		holder.mBlogsPicIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_photo));
		if (!StringUtils.stringIsEmpty(picUrl)) {
			// The view's tag and the listener share one key, the URL joined with the position,
			// e.g. "x.png" at row 2 gives "x.png2".
			holder.mBlogsPicIv.setTag(picUrl + position);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.mBlogsPicIv, R.drawable.empty_photo,
					R.drawable.empty_photo, picUrl + position);
			mImageLoader.get(picUrl, listener);
		} else {
			holder.mBlogsPicIv.setImageResource(R.drawable.empty_photo);
		}

		holder.mBlogsNameTv.setText(mBlogsInfo.getFootprintName());
		holder.mBlogsDays.setText("旅游天数：" + mBlogsInfo.getVisitDays() + "天");
		// The producer text comes from the global ConfigManager customer id and not from the
		// entry, so every row shows the same producer.
		holder.mProducerTv.setText(ConfigManager.instance().getCustomerId() + "出品");
		holder.mTimeTv.setText(mBlogsInfo.getCreateDate());
		
		// Visibility is set on both branches because a recycled row may still have the bar in its
		// old state.
		if (isShowEdit) {
			holder.mBottomLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mBottomLayout.setVisibility(View.GONE);
		}
		
		// Listeners are set again on every bind because the view may be recycled; the captured
		// final position means tapping edit on row 2 sends obj = 2.
		holder.mEditLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.sendMessage(mHandler.obtainMessage(MyBlogsActivity.HANDLER_CHANGE_BLOGS_NAME, position));
			}
		});
		
		holder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.sendMessage(mHandler.obtainMessage(MyBlogsActivity.HANDLER_DELETE_BLOGS, position));
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private ImageView mBlogsPicIv;
		private TextView mBlogsNameTv;
		private TextView mBlogsDays;
		private TextView mProducerTv;
		private TextView mTimeTv;
		private View mLineView;
		private LinearLayout mBottomLayout;
		private RelativeLayout mDateLayout;
		private RelativeLayout mEditLayout;
		private RelativeLayout mDeleteLayout;
	}
}
