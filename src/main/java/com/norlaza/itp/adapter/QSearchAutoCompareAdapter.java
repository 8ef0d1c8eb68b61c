/*
 * Feeds a search drop-down of scenic areas and filters it by Chinese name or by the pinyin
 * spelling of the name. The list shown is mScenicInfoList: asyncData loads a new source list and
 * clears the snapshot, the filter copies that list into mUnfilteredData on its next pass, and
 * publishResults puts the matching subset back into mScenicInfoList. Tapping a row's name stores
 * that area through ConfigManager and opens ScenicReflectActivity for it. asyncData, the filter
 * and notifyDataSetChanged all read or replace the same list fields, so the snapshot stays the
 * full list while the shown list shrinks.
 */
package com.norlaza.itp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.activity.ScenicReflectActivity;
import com.norlaza.itp.entity.ScenicInfo;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.PinYin4j;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 景区搜索自动补全Adapter，按名称或拼音过滤
 */
public class QSearchAutoCompareAdapter extends BaseAdapter implements Filterable{
	private Context mContext;
	/**
	 * List currently shown; after a filter pass it holds only the matches, not the full data.
	 */
	private List<ScenicInfo> mScenicInfoList;
	private ArrayFilter mFilter;
    /**
     * Full copy that every filter pass searches; null until the first pass after asyncData.
     */
    private ArrayList<ScenicInfo> mUnfilteredData;
	/**
	 * Spelling sets, one per area, with entry i belonging to area i of mUnfilteredData; rebuilt on
	 * every non-empty query.
	 */
	private List<Set<String>> pinyinList;

	public QSearchAutoCompareAdapter(Context mContext,
			List<ScenicInfo> mScenicInfoList) {
		this.mContext = mContext;
		this.mScenicInfoList = mScenicInfoList;
	}

	@Override
	public int getCount() {
		return mScenicInfoList.size();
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
		// Copied into a final local so the click listener built in this bind keeps the position it
		// was bound for.
		final int p = position;
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_senic_s, null);
			holder = new ViewHolder();
			holder.mScenicNameTv = (TextView) convertView
					.findViewById(R.id.tv_cityName);
			holder.mCity = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mScenicNameTv.setText(mScenicInfoList.get(position).getName());
		holder.mCity.setText(mScenicInfoList.get(position).getCityname());
		holder.mScenicNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the shown list at click time, so the area taken is the one at that index
				// in the current filter result.
				ScenicInfo scenic=mScenicInfoList.get(p);
				if (scenic!=null) {
					String scenicareaId=scenic.getId();
					String scenicareaName=scenic.getName();
					String cityId=scenic.getType();
					// The selection is stored before the activity starts, and the area's type
					// value is passed as the city id in both places.
					ConfigManager.instance().updateScenicData(scenicareaId, scenicareaName, cityId);
					Intent intent=new Intent(mContext,ScenicReflectActivity.class);
					intent.putExtra("scenicareaId", scenicareaId);
					intent.putExtra("type", cityId);
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * 获取汉字对应的pinyin集合
	 * */
	private List<Set<String>> getHanziSpellList(List<ScenicInfo> scenicInfoList) {
		List<Set<String>> listSet = new ArrayList<Set<String>>();
		PinYin4j pinyin = new PinYin4j();
		for (int i = 0; i < scenicInfoList.size(); i++) {
			// getPinyin gives a set of spellings for each name, so one name can match through any
			// of several spellings.
			listSet.add(pinyin.getPinyin(scenicInfoList.get(i).getName()));
		}
		return listSet;
	}

	class ViewHolder {
		private TextView mScenicNameTv;
		private TextView mCity;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
        // Replaces the filter only when there is data; the snapshot is kept, so a fresh filter
        // still searches the same full copy.
        if(mScenicInfoList!=null&&!mScenicInfoList.isEmpty()){
        	mFilter= new ArrayFilter();
        }
		
	}
	
	public void asyncData(List<ScenicInfo> mScenicInfoList){
		this.mScenicInfoList=mScenicInfoList;
		// The next filter pass takes its snapshot from the list just loaded.
		mUnfilteredData = null;
		if(mScenicInfoList!=null&&!mScenicInfoList.isEmpty()){
        	mFilter= new ArrayFilter();
        }
	}

	@Override
	public Filter getFilter() {
		// Created on first request so a filter exists even before any data load.
		if(mFilter==null){
			mFilter= new ArrayFilter();
		}
		return mFilter;
	}
	
	private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken on the first filter pass after asyncData, and every later pass
            // searches this copy. A new query therefore never narrows a previous result.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<ScenicInfo>(mScenicInfoList);
            }

            if (prefix == null || prefix.length() == 0) {
                ArrayList<ScenicInfo> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
            	// Lowercased so typed capitals match the spellings; the Chinese-name test below
            	// uses the same lowercased string.
            	String prefixString = prefix.toString().toLowerCase();
            	pinyinList=getHanziSpellList(mUnfilteredData);
                
            	ArrayList<ScenicInfo> hanzi = mUnfilteredData;

                int count = hanzi.size();
                // A LinkedHashSet adds an area once even when several spellings match, and keeps
                // list order.
                Set<ScenicInfo> newValues = new LinkedHashSet<ScenicInfo>(count);

                for (int i = 0; i < count; i++) {
                	//遍历拼音集合
                	ScenicInfo value = hanzi.get(i);
                    String valueText = value.getName();
                    Set<String> pinyinSet=pinyinList.get(i);
                    Iterator<String> iterator = pinyinSet.iterator();
                    while (iterator.hasNext()) {
                    	String pinyin=iterator.next().toString();
                        // Any substring matches, not just a prefix: typing hu finds a spelling
                        // that contains hu anywhere.
                        if (pinyin.indexOf(prefixString) != -1) {
                            newValues.add(value);
                        }else {
                        	// When a spelling misses, the name itself is searched, so typing
                        	// Chinese characters also finds the area.
                        	if (valueText.indexOf(prefixString) != -1) {
                        		newValues.add(value);
                        	}
						}
                    }
                }
                
                List<ScenicInfo> list = Set2List(newValues); 
                results.values = list;
                results.count = list.size();
                
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list becomes the result; an empty result invalidates the view instead of
            // refreshing it.
            mScenicInfoList = (List<ScenicInfo>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
        
        public <T> List<T> Set2List(Set<T> oSet){
        	return new ArrayList<T>(oSet);
        }
    }

}
