/*
 * Fills the grid of extra blog images. Each cell is a square ImageView sized from the screen width
 * and loaded from its source URL through this adapter's own Volley ImageLoader and BitmapCache. A
 * placeholder shows while loading or when the URL is empty.
 */
package com.norlaza.itp.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norlaza.itp.R;
import com.norlaza.itp.entity.BlogsSourceInfo;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.BitmapCache;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.view.NoScorllGridView;

import java.util.ArrayList;

public class BlogsImgAdapter extends BaseAdapter {
	private ArrayList<BlogsSourceInfo> footSourceList;
	private Activity mContext;
	private NoScorllGridView mNoScorllGridView;
	private ImageLoader mImageLoader;
	private RequestQueue mQueue;

	public BlogsImgAdapter(Activity mContext,
			NoScorllGridView mNoScorllGridView,
			ArrayList<BlogsSourceInfo> footSourceList) {
		super();
		this.mContext = mContext;
		this.mNoScorllGridView = mNoScorllGridView;
		this.footSourceList = footSourceList;
		mQueue = Volley.newRequestQueue(mContext);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	@Override
	public int getCount() {
		return footSourceList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_blogs_img, null);
			holder = new ViewHolder();
			holder.mBlogsIv = (ImageView) convertView
					.findViewById(R.id.iv_blogs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Size is recomputed on every bind: screen width minus 20 dp, divided by 3.5 and
		// truncated. At 1080 px with dip2px returning 60, that is 1020 / 3.5 = 291 px per side.
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = (int) ((dm.widthPixels - APPUtils.dip2px(mContext, 20)) / 3.5);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.gravity = Gravity.CENTER;
		holder.mBlogsIv.setLayoutParams(params);
		holder.mBlogsIv.setBackgroundColor(0);
		holder.mBlogsIv.setScaleType(ImageView.ScaleType.FIT_XY);
		final String picUrl = footSourceList.get(position).getSourceUrl();
		// The placeholder is set before loading, so a recycled cell does not keep the previous
		// image while the new one is fetched.
		holder.mBlogsIv.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.empty_photo));
		if (!StringUtils.stringIsEmpty(picUrl)) {
			// The URL-plus-position string used as the tag matches the one given to the listener.
			holder.mBlogsIv.setTag(picUrl + position);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					holder.mBlogsIv, R.drawable.empty_photo,
					R.drawable.empty_photo, picUrl + position);
			mImageLoader.get(picUrl, listener);
		} else {
			// An empty URL leaves only the placeholder and makes no request.
			holder.mBlogsIv.setImageResource(R.drawable.empty_photo);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView mBlogsIv;

	}

}
