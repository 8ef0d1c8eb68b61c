/*
 * Shows nearby places as numbered rows with a name, an address and an approximate distance in
 * kilometres. A ViewHolder stored as the row's tag lets recycled rows skip the view lookups. The
 * list given to the constructor is read directly on every call to getCount and getView.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.ScenicNextInfo;

import java.util.List;

public class SpotsPerimeterAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<ScenicNextInfo> scenicSpotList;
	
	private ListView mListView;
	
    public SpotsPerimeterAdapter(Context context, ListView listView, List<ScenicNextInfo> spotList){
    	this.mContext = context;
        this.mListView = listView;
    	this.scenicSpotList = spotList; 
        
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
			contentView = LayoutInflater.from(mContext).inflate(R.layout.item_spots_perimeter, null);
			
			vh = new ViewHolder();
			vh.mSpotIndex = (TextView)contentView.findViewById(R.id.tv_spotsName_id);
			vh.mSpotsNameTv = (TextView)contentView.findViewById(R.id.tv_spotsName);
			vh.mSpotsDescTv = (TextView)contentView.findViewById(R.id.tv_spotsDesc);
			vh.mAddrNum = (TextView)contentView.findViewById(R.id.tv_spotsmi);
			
			contentView.setTag(vh);
		} else {
			vh = (ViewHolder) contentView.getTag();
		}
		
		final ScenicNextInfo mScenicSpotInfo = scenicSpotList.get(position);

		// Rows are numbered from 1: position 0 shows "1" and position 4 shows "5".
		String indexs = String.valueOf(position+1);
		vh.mSpotIndex.setText(indexs);
		vh.mSpotsNameTv.setText(mScenicSpotInfo.getNearbyName());
		// A null address clears the old text of a recycled row.
		if(mScenicSpotInfo.getAddress()!=null){
			vh.mSpotsDescTv.setText(mScenicSpotInfo.getAddress());
		}else{
			vh.mSpotsDescTv.setText("");
		}
		// The range value is inserted as it is between 约 and 公里, so a range of 2.5 renders as
		// 约2.5公里.
		vh.mAddrNum.setText("约"+mScenicSpotInfo.getNearbyRange()+"公里");

		return contentView;
	}
	
    class ViewHolder{
    	private TextView mSpotIndex;
    	private TextView mSpotsDescTv;
    	private TextView mSpotsNameTv;
    	private TextView mAddrNum;
    }
}
