/*
 * Lists city names for search auto-completion and switches the app's current city when one is
 * tapped. getFilter supplies an ArrayFilter that matches the typed text against each city's pinyin
 * spellings or its name, then swaps mCityInfoList for the matches. The first filter run snapshots
 * the list into mUnfilteredData, and every later run searches that snapshot, so narrowing the
 * input never loses the full data. A tap clears four SX settings when the city code differs from
 * the stored one, stores the city through ConfigManager, opens MainNotAdActivity with the name and
 * code, and finishes the current activity.
 */
package com.norlaza.itp.adapter;

import android.app.Activity;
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
import com.norlaza.itp.activity.MainNotAdActivity;
import com.norlaza.itp.entity.ScenicCityInfo;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.PinYin4j;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 搜索城市自动补全
 * 
 */
public class SearchAutoCompareAdapter extends BaseAdapter implements Filterable{

	private Context mContext;
	private List<ScenicCityInfo> mCityInfoList;
	/**
	 * Full list copied on the first filter run and never reassigned afterwards, so every later
	 * search starts from the list as it was then.
	 */
	private ArrayList<ScenicCityInfo> mUnfilteredData;
	private ArrayFilter mFilter;
	/**
	 * Pinyin sets index-aligned with mUnfilteredData, rebuilt on each non-empty filter run.
	 */
	private List<Set<String>> pinyinList;

	public SearchAutoCompareAdapter(Context context, List<ScenicCityInfo> cityInfoList) {

		this.mContext = context;
		this.mCityInfoList = cityInfoList;
	}

	/**
	 * 返回汉字对应的拼音set的数组
	 * 
	 * @param hanziList
	 * @return
	 */
	private List<Set<String>> getHanziSpellList(List<ScenicCityInfo> hanziList) {
		// Index i of the result holds the pinyin set for city i; performFiltering relies on this
		// order to pair each city with its spellings.
		List<Set<String>> listSet = new ArrayList<Set<String>>();
		PinYin4j gpy = new PinYin4j();

		for (int i = 0; i < hanziList.size(); i++) {
			listSet.add(gpy.getPinyin(hanziList.get(i).getCityName()));
		}
		return listSet;
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mCityInfoList != null?mCityInfoList.size():0;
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
	public View getView(final int position, View contentView, ViewGroup parent) {

		ViewHolder svh;  // scenicCityViewHolder

		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.item_senic_s, null);

			svh = new ViewHolder();
			svh.mCityNameTv = (TextView) contentView.findViewById(R.id.tv_cityName);
			svh.mCity = (TextView)contentView.findViewById(R.id.tv_city);
			// The second label is hidden in every row of this list.
			svh.mCity.setVisibility(View.GONE);
			contentView.setTag(svh);
		} else {
			svh = (ViewHolder) contentView.getTag();
		}

		svh.mCityNameTv.setText(mCityInfoList.get(position).getCityName());
		svh.mCityNameTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row is looked up again at click time, so if a filter has replaced
				// mCityInfoList since binding, position indexes the new list.
				ScenicCityInfo scenicCity = mCityInfoList.get(position);
				if (scenicCity != null) {
					String citycode = scenicCity.getCityCode();
					String cityname = scenicCity.getCityName();
					// Runs before updateCityData so the comparison inside sees the previously
					// stored city code; if updateCityData replaces that code, calling it first
					// would make the codes match.
					clearAllData(citycode);
					ConfigManager.instance().updateCityData(citycode, cityname);
					Intent intent = new Intent(mContext,
							MainNotAdActivity.class);
					intent.putExtra("cityName", cityname);
					intent.putExtra("cityCode", citycode);
					((Activity) mContext).startActivity(intent);
					((Activity) mContext).finish();
				}
			}
		});

		return contentView;
	}
	
	private void clearAllData(String citycode) {
		// The four SX slots are reset only when the chosen code differs from the stored one;
		// citycode must be non-null or equals throws.
		if (!citycode.equals(ConfigManager.instance().getCityCode())) {
			ConfigManager.instance().setSX("", 1);
			ConfigManager.instance().setSX("", 2);
			ConfigManager.instance().setSX("", 3);
			ConfigManager.instance().setSX("", 4);
		}
	}
	
	
	
	/**
	 * 自动补全功能
	 */
	@Override
	public Filter getFilter() {

		// Created once and reused, so later calls share the same filter instance.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}
	
	/**
	 * 自定义类自动补全
	 */
	private class ArrayFilter extends Filter {

		@Override
		protected Filter.FilterResults performFiltering(CharSequence prefix) {

			Filter.FilterResults results = new Filter.FilterResults();

			// Only the first run copies the list; after that mCityInfoList holds filtered results
			// and is no longer the source.
			if (mUnfilteredData == null) {
				// 没有过滤过
				mUnfilteredData = new ArrayList<ScenicCityInfo>(mCityInfoList);
			}

			// Null or empty input publishes the snapshot list itself as the result.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<ScenicCityInfo> list = mUnfilteredData;
				results.values = list;
				results.count = list.size();
			} else {
				// Only the input is lowercased; pinyin spellings and city names are compared
				// exactly as returned.
				String prefixString = prefix.toString().toLowerCase();
				// 创建好保存拼音的list
				pinyinList = getHanziSpellList(mUnfilteredData);

				final ArrayList<ScenicCityInfo> unfilteredValues = mUnfilteredData;
				int count = unfilteredValues.size();

				// 不重复的set, 当数据源中有重复的对象时，可以利用set，过滤的结果没有重复
				Set<ScenicCityInfo> newValues = new HashSet<ScenicCityInfo>(count);

				for (int i = 0; i < count; i++) {

					ScenicCityInfo value = unfilteredValues.get(i);
					String valueText = value.getCityName();

					// 拼音或城市名包含输入内容时加入结果
					Set<String> pinyinSet = pinyinList.get(i);
					// The name test sits inside the spelling loop, so a city whose pinyin set is
					// empty is not added even when its name contains the input; for input "bei", a
					// spelling "beijing" matches on its first pass.
					Iterator<String> it = pinyinSet.iterator();
					while (it.hasNext()) {

						String pinyin = it.next().toString();
						if (pinyin.indexOf(prefixString) != -1) {
							newValues.add(value);
						} else if (valueText.indexOf(prefixString) != -1) {
							newValues.add(value);
						}
					}
				}

				// Duplicates collapse as defined by ScenicCityInfo's equals and hashCode, and
				// HashSet order is unspecified, so results need not follow the source order.
				List<ScenicCityInfo> list = Set2List(newValues);
				results.values = list;
				results.count = list.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

			//noinspection unchecked
			mCityInfoList = (List<ScenicCityInfo>) results.values;
			// A positive count redraws the rows; zero results invalidate the data instead.
			if (results.count > 0) {
				SearchAutoCompareAdapter.this.notifyDataSetChanged();
			} else {
				SearchAutoCompareAdapter.this.notifyDataSetInvalidated();
			}
		}

		/**
		 * 将set转化成list
		 * 
		 * @param oSet
		 * @return
		 */
		public <T> List<T> Set2List(Set<T> oSet) {

			return new ArrayList<T>(oSet);
		}

	}
	
	class ViewHolder {
		private TextView mCityNameTv;
		private TextView mCity;

	}

}
