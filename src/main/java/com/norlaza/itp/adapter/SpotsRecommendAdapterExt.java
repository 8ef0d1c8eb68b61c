/*
 * Shows recommended scenic spots in the item_spots_recommend_ext layout, with the picture in a
 * RoundImageView beside the name, address and type. Its own Volley queue and a BitmapCache-backed
 * ImageLoader, built in the constructor, fetch the pictures. Each bind first resets the image to a
 * placeholder, then requests the first URL in the spot's comma-separated picture string. The URL
 * with the position appended goes both to the image view's tag and to the listener, which shows
 * the placeholder while loading and on failure.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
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
import com.norlaza.itp.entity.ScenicSpotInfo;
import com.norlaza.itp.utils.BitmapCache;
import com.norlaza.itp.view.RoundImageView;

import java.util.List;

public class SpotsRecommendAdapterExt extends BaseAdapter{

	private Context mContext;
	
	private List<ScenicSpotInfo> scenicSpotList;
	
	private ListView mListView;
	
	private ImageLoader mImageLoader;
	private RequestQueue mQueue;

	
    public SpotsRecommendAdapterExt(Context context, ListView listView, List<ScenicSpotInfo> spotList){
    	this.mContext = context;
        this.mListView = listView;
    	this.scenicSpotList = spotList; 
        
        // A new request queue per adapter instance, so pictures are cached per adapter rather than
        // shared.
        mQueue = Volley.newRequestQueue(mContext);
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
    }

	@Override
	public int getCount() {
		return scenicSpotList.size();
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
	public View getView(int position, View contentView, ViewGroup parent) {
		
		ViewHolder vh;
		
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.item_spots_recommend_ext, null);
			
			vh = new ViewHolder();
			vh.mSpotsPicIv = (RoundImageView)contentView.findViewById(R.id.iv_spotsPic);
			vh.mSpotsNameTv = (TextView)contentView.findViewById(R.id.tv_spotsName);
			vh.mSpotsDescTv = (TextView)contentView.findViewById(R.id.tv_spotsDesc);
			vh.mTypeTv = (TextView)contentView.findViewById(R.id.tv_type);
			
			contentView.setTag(vh);
		} else {
			vh = (ViewHolder) contentView.getTag();
		}
		
		final ScenicSpotInfo mScenicSpotInfo = scenicSpotList.get(position);
		String picUrl = mScenicSpotInfo.getScenicspotPic();
		
		// The placeholder is set on every bind, so a reused row shows no stale picture while
		// loading, or when the spot has no picture string.
		vh.mSpotsPicIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_photo));

		if (picUrl != null) {

			// Splitting on commas and taking index 0 turns "x.png,y.png" into x.png; a string
			// without a comma is kept whole.
			String url = picUrl.split(",")[0];
			// For url x.png at position 7 the tag is "x.png7", and the same value is given to
			// getImageListener.
			vh.mSpotsPicIv.setTag(url + position);
			
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
						vh.mSpotsPicIv, R.drawable.empty_photo, R.drawable.empty_photo, url + position);

			mImageLoader.get(url, listener);
		}
		vh.mSpotsNameTv.setText(mScenicSpotInfo.getScenicspotName());
		vh.mSpotsDescTv.setText(mScenicSpotInfo.getScenicspotAddress());
		vh.mTypeTv.setText(mScenicSpotInfo.getScenicspotType());

		return contentView;
	}
	
    class ViewHolder{
    	/**
    	 * Inflated from the ext layout, so the view with id iv_spotsPic must be a RoundImageView
    	 * or the cast in getView fails.
    	 */
    	private RoundImageView mSpotsPicIv;
    	private TextView mSpotsDescTv;
    	private TextView mSpotsNameTv;
    	private TextView mTypeTv;
    }
}
