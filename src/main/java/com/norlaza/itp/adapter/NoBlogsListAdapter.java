/*
 * Lists TourlineInfo entries as plain rows with no action bar or click handling. Each row shows a
 * trip name, a line with day count and start date, a producer label and a city picture. Row views
 * are reused through a ViewHolder kept in the view's tag. Pictures are fetched by a Volley
 * ImageLoader with a BitmapCache, both created in the constructor and used for every row.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norlaza.itp.R;
import com.norlaza.itp.entity.TourlineInfo;
import com.norlaza.itp.utils.BitmapCache;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.StringUtils;

import java.util.List;

public class NoBlogsListAdapter extends BaseAdapter {

	private Context mContext;
	private List<TourlineInfo> mTourlineInfoList;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	private ListView mListView;
	private Handler mHandler;
	
	public NoBlogsListAdapter(Context context, List<TourlineInfo> list, ListView listView, Handler handler) {
		this.mContext = context;
		this.mListView = listView;
		this.mHandler = handler;
		this.mTourlineInfoList = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView =  LayoutInflater.from(mContext).inflate(R.layout.item_no_blogs_list, null);
			holder = new ViewHolder();
			holder.mTripPicIv = (ImageView) convertView.findViewById(R.id.iv_tripPic);
			holder.mTripNameTv = (TextView) convertView.findViewById(R.id.tv_tripName);
			holder.mTripDateTv = (TextView) convertView.findViewById(R.id.tv_tripDate);
			holder.mProducerTv = (TextView) convertView.findViewById(R.id.tv_producer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TourlineInfo mTourlineInfo = mTourlineInfoList.get(position);
		// A null entry skips all binding, so the row is returned with whatever its view already
		// held.
		if (mTourlineInfo != null) {
			holder.mTripNameTv.setText(mTourlineInfo.getTourlineName());
			String tourlineStartdate = mTourlineInfo.getTourlineStartdate();
			// An empty start date becomes a fixed label and a non-empty one gets a suffix; with 2
			// visit days and no date the line reads 2天 | followed by that label.
			if (StringUtils.stringIsEmpty(tourlineStartdate)) {
				tourlineStartdate = "未设置出发日期";
			} else {
				tourlineStartdate = tourlineStartdate + "出发";
			}
			holder.mTripDateTv.setText(mTourlineInfo.getVisitDays() + "天 | " + tourlineStartdate);
			// The producer label is the global ConfigManager customer id, the same on every row.
			holder.mProducerTv.setText(ConfigManager.instance().getCustomerId() + "出品");

			String picUrl = mTourlineInfo.getCityPicurl();
			// The placeholder is applied before loading so a recycled row does not briefly show
			// another trip's picture.
			holder.mTripPicIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_photo));
			if (!StringUtils.stringIsEmpty(picUrl)) {
				// The view tag and listener key are the URL joined with the position, so "d.jpg"
				// at row 0 gives "d.jpg0".
				holder.mTripPicIv.setTag(picUrl + position);
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.mTripPicIv, R.drawable.empty_photo,
						R.drawable.empty_photo, picUrl + position);
				mImageLoader.get(picUrl, listener);
			} else {
				holder.mTripPicIv.setImageResource(R.drawable.empty_photo);
			}
		}

		return convertView;
	}
	
	/**
	 * Caches the four child views this layout binds, so findViewById runs only on first inflation.
	 */
	class ViewHolder {
		private ImageView mTripPicIv;
		private TextView mTripNameTv;
		private TextView mTripDateTv;
		private TextView mProducerTv;
	}

}
