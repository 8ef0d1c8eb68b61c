/*
 * Lays out the stops of a route as cards in a two-column drag grid and applies drag edits back to
 * the list. The grid calls setHideItem to blank the cell being dragged, reorderItems to move it
 * and removeItem to drop it; each edit changes mList in place and marks the route changed on
 * RouteActivity. Cards show the first picture of the area, its name, four content icons, and a
 * border when select has marked that position. Pictures are fetched through a Volley ImageLoader
 * with a bitmap cache owned by this adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norlaza.itp.R;
import com.norlaza.itp.activity.RouteActivity;
import com.norlaza.itp.entity.BlogsAreaInfo;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.BitmapCache;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.view.draggridview.DragGridBaseAdapter;
import com.norlaza.itp.view.draggridview.DragGridView;

import java.util.Collections;
import java.util.List;

public class RouteAdapter extends BaseAdapter implements
		DragGridBaseAdapter {
	private List<BlogsAreaInfo> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Position drawn invisible while it is dragged; -1 hides nothing.
	 */
	private int mHidePosition = -1;
	/**
	 * Usable grid width: the given width minus 40dp, with each column taking half of it.
	 */
	private int mWidth;
	/**
	 * Position drawn with a border; -1 means none. select only stores it, so the caller must
	 * refresh the grid.
	 */
	private int selectPosition=-1;
	private DragGridView mListView;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;

	public RouteAdapter(Context context, List<BlogsAreaInfo> list, int width,DragGridView gridView) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mWidth = width - APPUtils.dip2px(context, 40);
		this.mListView=gridView;
		mQueue = Volley.newRequestQueue(mContext);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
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
	
	public void select(int position){
		selectPosition=position;
	}

	@SuppressLint({ "ViewHolder", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call instead of reusing convertView, so visibility,
		// backgrounds and image tags never carry over from another position.
		convertView = mInflater.inflate(R.layout.item_route_gridview,
				null);

		ImageView cameraImage = (ImageView) convertView
				.findViewById(R.id.item_image);
		// The image cell is half the width, with height width/20*9 in integer steps: for mWidth
		// 680 that is 340 by 306 pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth / 2, mWidth / 20 * 9);
		cameraImage.setLayoutParams(params);
		TextView cameraText = (TextView) convertView
				.findViewById(R.id.item_text);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraText
				.getLayoutParams();
		layoutParams.width = mWidth / 2;
		layoutParams.height = APPUtils.dip2px(mContext, 40);
		cameraText.setLayoutParams(layoutParams);
		ImageView picIv = (ImageView) convertView
				.findViewById(R.id.icon_pic);
		ImageView videoIv = (ImageView) convertView
				.findViewById(R.id.icon_video);
		ImageView textIv = (ImageView) convertView
				.findViewById(R.id.icon_text);
		ImageView audioIv = (ImageView) convertView
				.findViewById(R.id.icon_audio);
		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.ll_icon);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				mWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		View topView = convertView.findViewById(R.id.top_view);
		View bottomView = convertView.findViewById(R.id.bottom_view);
		// Even positions show the bottom spacer and odd ones the top spacer, which staggers the
		// two columns.
		if (position % 2 == 0) {
			topView.setVisibility(View.GONE);
			bottomView.setVisibility(View.VISIBLE);
		} else {
			topView.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.GONE);
		}
		String imageUrl = mList.get(position).getScenicareaPic();
		if (!StringUtils.stringIsEmpty(imageUrl)) {
			// The picture field may list several URLs separated by commas; only the first is
			// loaded.
			if (imageUrl.contains(",")) {
				imageUrl = imageUrl.split(",")[0];
			}
			// The same URL-plus-position key is set as the image tag and given to the listener.
			cameraImage.setTag(imageUrl+position);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(cameraImage,
					R.drawable.empty_photo,
					R.drawable.empty_photo,imageUrl+position);
			mImageLoader.get(imageUrl, listener);
		}else {
			cameraImage.setImageResource(R.drawable.empty_photo);
		}
		
		if (StringUtils.stringIsEmpty(mList
				.get(position).getScenicareaConent())) {
			textIv.setBackgroundResource(R.drawable.icon_text);
		}else {
			textIv.setBackgroundResource(R.drawable.icon_text_on);
		}
		// Each flag equal to "0" shows the plain icon; any other value, null included, shows the
		// highlighted one.
		if("0".equals(mList.get(position).getImgFlag())){
			picIv.setBackgroundResource(R.drawable.icon_pic);
		}else {
			picIv.setBackgroundResource(R.drawable.icon_pic_on);
		}
		if ("0".equals(mList.get(position).getVodFlag())) {
			videoIv.setBackgroundResource(R.drawable.icon_video);
		} else {
			videoIv.setBackgroundResource(R.drawable.icon_video_on);
		}
		if ("0".equals(mList.get(position).getAdFlag())) {
			audioIv.setBackgroundResource(R.drawable.icon_audio);
		} else {
			audioIv.setBackgroundResource(R.drawable.icon_audio_on);
		}
		cameraText.setText(mList.get(position).getScenicareaName());
		if (-1 != selectPosition && selectPosition == position) {
			convertView.findViewById(R.id.rl_image).setBackgroundResource(R.drawable.image_bg_border);
		}else {
			convertView.findViewById(R.id.rl_image).setBackgroundDrawable(null);
		}
		if (position == mHidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Moves the item by swapping it one step at a time, which shifts the items in between.
		// Example: old 1 and new 3 swap 1 with 2, then 2 with 3, so the item lands at 3 and the
		// former items 2 and 3 move up to 1 and 2.
		BlogsAreaInfo temp = mList.get(oldPosition);
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(mList, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(mList, i, i - 1);
			}
		}
		mList.set(newPosition, temp);
		RouteActivity.setChange(true);
		// Refreshes the day adapter held statically by RouteActivity; this adapter itself is not
		// notified here.
		RouteActivity.dayAdapter.notifyDataSetChanged();
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		// Refreshes so the hidden cell is redrawn; passing -1 shows every cell again.
		notifyDataSetChanged();
	}

	@Override
	public void removeItem(int removePosition) {
		mList.remove(removePosition);
		RouteActivity.setChange(true);
		notifyDataSetChanged();
	}

}
