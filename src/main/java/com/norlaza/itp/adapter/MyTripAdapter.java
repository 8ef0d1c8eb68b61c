/*
 * Shows TourlineInfo entries as ListView rows with an optional action bar, whose date, name and
 * delete areas send messages to the owning screen through a Handler. getView reuses row views
 * through a ViewHolder tag and fills in the trip name, a days-and-start-date line, a producer
 * label and a city picture loaded by a per-adapter Volley ImageLoader. showEdit sets isShowEdit
 * and calls notifyDataSetChanged, so every visible row is bound again and the bar is shown or
 * hidden. Each message's what is a MyTripActivity constant and its obj is the row position boxed
 * as an Integer, which the receiver can use to look up the entry in the list it passed in.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norlaza.itp.R;
import com.norlaza.itp.activity.MyTripActivity;
import com.norlaza.itp.entity.TourlineInfo;
import com.norlaza.itp.utils.BitmapCache;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.StringUtils;

import java.util.List;

public class MyTripAdapter extends BaseAdapter {

	private Context mContext;
	private List<TourlineInfo> mTourlineInfoList;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	private ListView mListView;
	private Handler mHandler;
	/**
	 * Starts false, so the action bar is hidden until showEdit(true) is called.
	 */
	private boolean isShowEdit;
	
	public MyTripAdapter(Context context, List<TourlineInfo> list, ListView listView, Handler handler) {
		this.mContext = context;
		this.mListView = listView;
		this.mHandler = handler;
		this.mTourlineInfoList = list;
		// A separate Volley request queue is built for each adapter instance, and the ImageLoader
		// below sends every picture request through it.
		mQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}
	
	@Override
	public int getCount() {
		return mTourlineInfoList.size();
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
			convertView =  LayoutInflater.from(mContext).inflate(R.layout.item_my_trip, null);
			holder = new ViewHolder();
			holder.mTripPicIv = (ImageView) convertView.findViewById(R.id.iv_tripPic);
			holder.mTripNameTv = (TextView) convertView.findViewById(R.id.tv_tripName);
			holder.mTripDateTv = (TextView) convertView.findViewById(R.id.tv_tripDate);
			holder.mProducerTv = (TextView) convertView.findViewById(R.id.tv_producer);
			holder.mLineView = convertView.findViewById(R.id.view_line);
			holder.mBottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_trip_bottom);
			holder.mDateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_trip_date);
			holder.mEditLayout = (RelativeLayout) convertView.findViewById(R.id.rl_trip_edit);
			holder.mDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_trip_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TourlineInfo mTourlineInfo = mTourlineInfoList.get(position);
		// For a null entry the text and picture binding is skipped, and only the action bar and
		// click listeners below are applied.
		if (mTourlineInfo != null) {
			holder.mTripNameTv.setText(mTourlineInfo.getTourlineName());
			String tourlineStartdate = mTourlineInfo.getTourlineStartdate();
			// An empty start date is replaced by a fixed label, and a non-empty one gets a fixed
			// suffix; with 3 visit days and no date the line reads 3天 | followed by that label.
			if (StringUtils.stringIsEmpty(tourlineStartdate)) {
				tourlineStartdate = "未设置出发日期";
			} else {
				tourlineStartdate = tourlineStartdate + "出发";
			}
			holder.mTripDateTv.setText(mTourlineInfo.getVisitDays() + "天 | " + tourlineStartdate);
			// The producer label uses the global ConfigManager customer id, so it is the same on
			// every row.
			holder.mProducerTv.setText(ConfigManager.instance().getCustomerId() + "出品");

			String picUrl = mTourlineInfo.getCityPicurl();
			// The placeholder goes in first so a recycled row never shows the previous trip's
			// picture while the new request is pending.
			holder.mTripPicIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_photo));
			if (!StringUtils.stringIsEmpty(picUrl)) {
				// The same key, the URL joined with the position, is set as the view's tag and
				// given to the listener; "c.jpg" at row 5 gives "c.jpg5".
				holder.mTripPicIv.setTag(picUrl + position);
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.mTripPicIv, R.drawable.empty_photo,
						R.drawable.empty_photo, picUrl + position);
				mImageLoader.get(picUrl, listener);
			} else {
				holder.mTripPicIv.setImageResource(R.drawable.empty_photo);
			}
		}
		
		// Both branches set visibility because a recycled row may carry the bar's state from its
		// previous item.
		if (isShowEdit) {
			holder.mBottomLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mBottomLayout.setVisibility(View.GONE);
		}
		
		// All three listeners are set again on every bind so that a recycled row reports its
		// current position; tapping the date area on row 1 sends HANDLER_CHANGE_DATE with obj = 1.
		holder.mDateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.sendMessage(mHandler.obtainMessage(MyTripActivity.HANDLER_CHANGE_DATE, position));
			}
		});
		
		holder.mEditLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.sendMessage(mHandler.obtainMessage(MyTripActivity.HANDLER_CHANGE_TRIPNAME, position));
			}
		});
		
		holder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.sendMessage(mHandler.obtainMessage(MyTripActivity.HANDLER_DELETE_TRIP, position));
			}
		});
		
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private ImageView mTripPicIv;
		private TextView mTripNameTv;
		private TextView mTripDateTv;
		private TextView mProducerTv;
		private View mLineView;
		private LinearLayout mBottomLayout;
		private RelativeLayout mDateLayout;
		private RelativeLayout mEditLayout;
		private RelativeLayout mDeleteLayout;
	}
}
