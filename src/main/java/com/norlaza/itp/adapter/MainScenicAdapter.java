/*
 * Binds a list of ScenicAreaInfo items to ListView rows. Each row view is inflated once, its child
 * views are cached in a ViewHolder stored as the view's tag, and the holder is reused when Android
 * passes the view back in as convertView. Each getView call reads the item at that position and
 * fills in the picture, name, recommendation text, impression count and distance label. Pictures
 * are fetched through one Volley ImageLoader with a BitmapCache, created in the constructor and
 * used for every row. setList only replaces the list reference and does not call
 * notifyDataSetChanged.
 */
package com.norlaza.itp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norlaza.itp.R;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.utils.BitmapCache;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.view.RoundImageView;

import java.util.List;

public class MainScenicAdapter extends BaseAdapter {

	private Activity mContext;
	private List<ScenicAreaInfo> list;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	private ListView mRefreshListView;
	private boolean isFromNear;

	public MainScenicAdapter(Activity context, ListView mRefreshListView, List<ScenicAreaInfo> list, boolean isFromNear) {
		this.mContext = context;
		this.mRefreshListView = mRefreshListView;
		this.list = list;
		this.isFromNear = isFromNear;
		// Each adapter instance builds its own Volley request queue, and the ImageLoader sends all
		// of this adapter's picture requests through it.
		mQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	@Override
	public int getCount() {
		// The row count is the size of whichever list was last passed to the constructor or to
		// setList; a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setList(List<ScenicAreaInfo> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.new_main_item, null);
			holder = new ViewHolder();
			/** 风景图片 */
			holder.mScenicIv = (RoundImageView) convertView.findViewById(R.id.iv_spotsPic);
			// The holder is attached before its fields are filled, which works because getTag
			// later returns this same object once every field has been set.
			convertView.setTag(holder);
			/** 风景name */
			holder.scenicName = (TextView) convertView
					.findViewById(R.id.tv_spotsName);
			/** 风景tag */
			holder.scenicTag = (TextView) convertView
					.findViewById(R.id.tv_spotsDesc);

			/** 距离 */
			holder.distance = (TextView) convertView.findViewById(R.id.tv_type);
		/** 印象次数 */
		holder.count = (TextView) convertView.findViewById(R.id.count);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the first comma-separated entry of the picture field is checked: "a.jpg,b.jpg"
		// gives "a.jpg", and an empty field gives an empty string, so the placeholder is shown.
		String picUrl = list.get(position).getScenicareaPic().split(",")[0];
		if (!StringUtils.stringIsEmpty(picUrl)) {
			// The image view's tag and the listener get the same key, the URL joined with the
			// position, so "a.jpg" at position 4 gives "a.jpg4".
			holder.mScenicIv.setTag(picUrl + position);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.mScenicIv, R.drawable.empty_photo,
					R.drawable.empty_photo, picUrl + position);
			// The image actually loaded comes from getExt9, not picUrl; when ext9 is empty no
			// request is made and the placeholder is shown.
			if(list.get(position).getExt9() != null && !list.get(position).getExt9().equals("")){
				mImageLoader.get(list.get(position).getExt9(), listener);
			} else {
				holder.mScenicIv.setImageResource(R.drawable.empty_photo);
			}
		} else {
			holder.mScenicIv.setImageResource(R.drawable.empty_photo);
		}

		String name = list.get(position).getScenicareaName();
		// Without an ext10 value the count text is cleared, so a recycled row does not show the
		// previous item's count.
		if(list.get(position).getExt10() != null && list.get(position).getExt10().length() > 0)
			holder.count.setText("("+list.get(position).getExt10() +"份印象)");
		else
			holder.count.setText("");
		
		// When the distance field is null or empty the label is set to GONE, so a recycled row
		// does not keep the previous item's distance.
		if(list.get(position).getAddressLength() != null && list.get(position).getAddressLength().length() > 0){
			// The distance string is parsed as an integer of metres and shown as the next whole
			// kilometre above it: "2500" gives 3, shown as "< 3 km". A non-numeric value throws
			// NumberFormatException.
			Integer num = Integer.parseInt(list.get(position).getAddressLength()) / 1000 + 1;
			
			holder.distance.setText("  < " + num + " km");
			holder.distance.setVisibility(View.VISIBLE);
		}else{
			holder.distance.setVisibility(View.GONE);
		}

		holder.scenicName.setText(name);
		holder.scenicTag.setText(list.get(position).getRecommedReason());
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated, not on
	 * every bind.
	 */
	class ViewHolder {
		private RoundImageView mScenicIv;
		private TextView scenicName;
		private TextView scenicTag;
		private TextView distance;
		private TextView count;
	}

}
