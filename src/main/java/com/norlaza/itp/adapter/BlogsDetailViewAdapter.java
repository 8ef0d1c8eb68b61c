/*
 * Renders one scenic-area entry per row of a day's blog. Each row shows an avatar from the first
 * comma-separated picture URL, the name, play time and an optional bracketed title and text. The
 * first foot-source image is shown large, and the remaining ones go in a NoScorllGridView backed
 * by BlogsImgAdapter. Images load through a Volley ImageLoader over a BitmapCache that each
 * adapter instance creates for itself. Tapping a grid image hands its URL to an ACTION_VIEW
 * intent, and the edit label starts PublishedActivity for result with the entry's ids, text and
 * source list.
 */
package com.norlaza.itp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norlaza.itp.R;
import com.norlaza.itp.activity.PublishedActivity;
import com.norlaza.itp.entity.BlogsAreaInfo;
import com.norlaza.itp.entity.BlogsSourceInfo;
import com.norlaza.itp.utils.BitmapCache;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.view.CircleImageView;
import com.norlaza.itp.view.NoScorllGridView;

import java.util.ArrayList;
import java.util.List;

public class BlogsDetailViewAdapter extends BaseAdapter {
	private List<BlogsAreaInfo> mBlogsAreaInfoList;
	private Activity mContext;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	private ListView mListView;

	public BlogsDetailViewAdapter(Activity mContext, ListView mListView,
			List<BlogsAreaInfo> list) {
		super();
		this.mContext = mContext;
		this.mListView = mListView;
		this.mBlogsAreaInfoList = list;
		// Each instance owns its own request queue and loader, and the parent adapter builds a new
		// instance on each bind.
		mQueue = Volley.newRequestQueue(mContext);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	@Override
	public int getCount() {
		return mBlogsAreaInfoList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_blogs_detail_view, null);
			holder = new ViewHolder();
			holder.mNoScorllGridView = (NoScorllGridView) convertView
					.findViewById(R.id.gv_blogs);
			holder.mViewPic = (CircleImageView) convertView
					.findViewById(R.id.view_pic);
			holder.mViewNameTv = (TextView) convertView
					.findViewById(R.id.tv_viewName);
			holder.mBlogsTimeTv = (TextView) convertView
					.findViewById(R.id.tv_blogsTime);
			holder.mBlogsNameTv = (TextView) convertView
					.findViewById(R.id.tv_blogsName);
			holder.mEditTv = (TextView) convertView.findViewById(R.id.tv_edit);
			holder.mBlogsDetailTv = (TextView) convertView
					.findViewById(R.id.tv_blogsDetail);
			holder.mFirstPicIv = (ImageView) convertView
					.findViewById(R.id.iv_frisPic);
			holder.mGridViewLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_gridview);
			// Sizing runs only at inflation because the holder keeps the configured view. The
			// height is 52% of the screen width, so 1080 px gives 561 px, at full row width with 2
			// px side margins.
			DisplayMetrics dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = (int) (dm.widthPixels * 0.52);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, width);
			mParams.leftMargin = 2;
			mParams.rightMargin = 2;
			holder.mFirstPicIv.setLayoutParams(mParams);
			holder.mFirstPicIv.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.mFirstPicIv.setBackgroundColor(0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BlogsAreaInfo mBlogsAreaInfo = mBlogsAreaInfoList.get(position);
		holder.mViewNameTv.setText(mBlogsAreaInfo.getScenicareaName());
		holder.mBlogsTimeTv.setText(mBlogsAreaInfo.getPlayTime());
		// Title and content views are hidden and cleared when empty, so a recycled row never shows
		// a previous entry's text.
		if (!StringUtils.stringIsEmpty(mBlogsAreaInfo.getRouteTitle())) {
			holder.mBlogsNameTv.setVisibility(View.VISIBLE);
			holder.mBlogsNameTv.setText("["
					+ mBlogsAreaInfo.getRouteTitle() + "]");
		} else {
			holder.mBlogsNameTv.setVisibility(View.GONE);
			holder.mBlogsNameTv.setText("");
		}
		if (!StringUtils.stringIsEmpty(mBlogsAreaInfo.getScenicareaConent())) {
			holder.mBlogsDetailTv.setVisibility(View.VISIBLE);
			holder.mBlogsDetailTv.setText(mBlogsAreaInfo.getScenicareaConent());
		} else {
			holder.mBlogsDetailTv.setVisibility(View.GONE);
			holder.mBlogsDetailTv.setText("");
		}
		if (!StringUtils.stringIsEmpty(mBlogsAreaInfo.getScenicareaPic())) {
			// Only the first of the comma-separated URLs is used: "a.jpg,b.jpg" loads a.jpg. The
			// same URL-plus-position string becomes the view's tag and is passed to the listener.
			final String picUrl = mBlogsAreaInfo.getScenicareaPic().split(",")[0];
			if (picUrl != null) {
				holder.mViewPic.setTag(picUrl + position);
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(
						holder.mViewPic, R.drawable.empty_photo,
						R.drawable.empty_photo, picUrl + position);
				mImageLoader.get(picUrl, listener);
			}
		} else {
			// Without a picture the avatar falls back to the placeholder instead of keeping a
			// recycled image.
			holder.mViewPic.setImageResource(R.drawable.empty_photo);
		}
		ArrayList<BlogsSourceInfo> footSourceList = mBlogsAreaInfoList.get(
				position).getFootSourceList();
		if (footSourceList != null && !footSourceList.isEmpty()) {
			holder.mFirstPicIv.setVisibility(View.VISIBLE);
			final String picUrl = footSourceList.get(0).getSourceUrl();
			if (picUrl != null) {
				holder.mFirstPicIv.setTag(picUrl + position);
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(
						holder.mFirstPicIv, R.drawable.empty_photo,
						R.drawable.empty_photo, picUrl + position);
				mImageLoader.get(picUrl, listener);
			}
		} else {
			holder.mFirstPicIv.setVisibility(View.GONE);
		}
		// The grid gets a copy of the sources minus the first, which already fills mFirstPicIv.
		// With four sources, one shows large and three in the grid; with exactly one, the grid
		// area stays visible but empty.
		final ArrayList<BlogsSourceInfo> mFootSourceList = new ArrayList<>();
		if (footSourceList != null && !footSourceList.isEmpty()) {
			holder.mGridViewLayout.setVisibility(View.VISIBLE);
			mFootSourceList.addAll(footSourceList);
			mFootSourceList.remove(0);
			BlogsImgAdapter mBlogsImgAdapter = new BlogsImgAdapter(mContext,
					holder.mNoScorllGridView, mFootSourceList);
			holder.mNoScorllGridView.setAdapter(mBlogsImgAdapter);
			holder.mNoScorllGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// This position is the grid's and indexes the shortened copy, so grid
							// cell 0 is source 1 of the entry.
							String url = mFootSourceList.get(position)
									.getSourceUrl();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.parse(url), "image/*");
							mContext.startActivity(intent);
						}
					});
		} else {
			holder.mGridViewLayout.setVisibility(View.GONE);
		}
		holder.mEditTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 returns the result to the hosting Activity's onActivityResult.
				// The source list travels as a Serializable ArrayList inside a Bundle.
				Intent intent = new Intent(mContext, PublishedActivity.class);
				intent.putExtra("routeId", mBlogsAreaInfo.getRouteId());
				intent.putExtra("footprintId", mBlogsAreaInfo.getFootprintId());
				intent.putExtra("articleTitle", mBlogsAreaInfo.getRouteTitle());
				intent.putExtra("articleContent",
						mBlogsAreaInfo.getScenicareaConent());
				Bundle b = new Bundle();
				b.putSerializable("footSourceList",
						mBlogsAreaInfo.getFootSourceList());
				intent.putExtras(b);
				mContext.startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView mViewNameTv;
		private TextView mBlogsTimeTv;
		private TextView mBlogsNameTv;
		private TextView mBlogsDetailTv;
		private TextView mEditTv;
		private NoScorllGridView mNoScorllGridView;
		private LinearLayout mGridViewLayout;
		private ImageView mFirstPicIv;
		private CircleImageView mViewPic;
	}

}
