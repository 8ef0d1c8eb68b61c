/*
 * Lets the user pick a city from recently visited cities or from the full city list. onCreate
 * first binds the views, then fills the recent grid from ConfigManager slots, then requests the
 * full city list. The response reaches notify and is passed through mHandler. The handler gives
 * each city a pinyin sort key, sorts the cities and refills mCityList in place. mCityList is the
 * same list object that CityAdapter reads and that the search adapter was given. A tap in either
 * list calls selectCity, which stores the city, broadcasts it and returns it as the result.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.SearchAutoCompareAdapter;
import com.norlaza.itp.entity.ScenicCityInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.CityInfoListHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.sortlistview.PinyinComparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市：最近访问的城市、按拼音排序的全部城市和城市搜索框。
 * 选中后以RESULT_OK返回cityName/cityCode，并发出UPDATECITY广播（带同样的参数）。
 */
public class SearchActivity extends BaseActivity implements IRequestListener, View.OnClickListener {

	/** 城市改变的广播 */
	public static final String UPDATECITY = "com.norlaza.itp.action.UPDATECITY";

	/**
	 * Action tag passed with the city request and checked in notify, so responses for other
	 * actions are ignored there.
	 */
	private static final String GET_CITY_REQUEST = "get_city_request";
	/**
	 * Message codes for mHandler; success carries the parser object and failure carries the server
	 * message.
	 */
	private static final int HANDLER_GET_SUCCESS = 1;
	private static final int HANDLER_GET_FAIL = 2;

	private ImageButton iv_head_back;
	private AutoCompleteTextView etSearch;
	private GridView gridview;
	private ListView list_city;
	private TextView tv_recent;

	private SearchAutoCompareAdapter mSearchAdapter;
	private CityAdapter mCityAdapter;
	// 全部城市
	private List<ScenicCityInfo> mCityList = new ArrayList<ScenicCityInfo>();
	// 最近访问的城市
	private List<String> mRecentNames = new ArrayList<String>();
	/**
	 * Kept parallel to mRecentNames: both are appended together, so index i in either list is the
	 * same city, and a grid position indexes both.
	 */
	private List<String> mRecentCodes = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Order matters: initViewData uses the views bound here and creates mCityAdapter before
		// initData starts the request whose result calls mCityAdapter.notifyDataSetChanged.
		initView();
		initViewData();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		iv_head_back = (ImageButton) findViewById(R.id.iv_head_back);
		etSearch = (AutoCompleteTextView) findViewById(R.id.etSearch);
		gridview = (GridView) findViewById(R.id.gridview);
		list_city = (ListView) findViewById(R.id.list_city);
		tv_recent = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void initViewData() {
		// 最近访问的城市
		for (int i = 1; i <= 4; i++) {
			// Slots 1 to 4 are read in order, and a slot is kept only when its id is non-empty and
			// its name is non-null. For example, if only slots 1 and 3 are filled, the grid shows
			// two cities at positions 0 and 1.
			String id = ConfigManager.instance().getCityId(i);
			String name = ConfigManager.instance().getCityName(i);
			if (id != null && id.length() > 0 && name != null) {
				mRecentCodes.add(id);
				mRecentNames.add(name);
			}
		}
		// The ArrayAdapter reads mRecentNames directly, so grid positions follow the order of the
		// kept slots.
		gridview.setAdapter(new ArrayAdapter<String>(this, R.layout.item_city_s, R.id.tv_cityName, mRecentNames));
		// With no recent cities, the heading and the grid are both hidden.
		if (mRecentNames.isEmpty()) {
			tv_recent.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
		}

		mCityAdapter = new CityAdapter();
		list_city.setAdapter(mCityAdapter);
		// 最少输入1个字符时显示下拉框
		etSearch.setThreshold(1);
		// The search adapter receives the still-empty mCityList. The handler later refills that
		// same object with clear and addAll instead of assigning a new list.
		mSearchAdapter = new SearchAutoCompareAdapter(this, mCityList);
		etSearch.setAdapter(mSearchAdapter);
	}

	@Override
	protected void initData() {
		showProgressDialog(getString(R.string.loading));
		Map<String, String> map = new HashMap<String, String>();
		// An empty parameter map is wrapped by getRequestParam. The reply is parsed by
		// CityInfoListHandler and delivered to notify under GET_CITY_REQUEST.
		DataRequest.instance().request(Urls.getCityListUrl(), this, HttpRequest.POST_JSON, GET_CITY_REQUEST,
				new CityInfoListHandler(), APPUtils.getRequestParam(this, map));
	}

	@Override
	protected void initEvent() {
		iv_head_back.setOnClickListener(this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity(mRecentCodes.get(position), mRecentNames.get(position));
			}
		});
		list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight onto mCityList, the pinyin-sorted order that CityAdapter
				// draws.
				ScenicCityInfo info = mCityList.get(position);
				selectCity(info.getCityCode(), info.getCityName());
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == iv_head_back) {
			finish();
		}
	}

	/**
	 * 选中城市：换城市时清空筛选条件，存为当前城市并记入最近访问，返回并广播所选城市
	 */
	private void selectCity(String cityCode, String cityName) {
		// cityCode must be non-null here. Choosing a city other than the stored one clears the
		// four SX filter slots, while choosing the same city again keeps them.
		if (!cityCode.equals(ConfigManager.instance().getCityCode())) {
			ConfigManager.instance().setSX("", 1);
			ConfigManager.instance().setSX("", 2);
			ConfigManager.instance().setSX("", 3);
			ConfigManager.instance().setSX("", 4);
		}
		ConfigManager.instance().setCityCode(cityCode);
		ConfigManager.instance().setCityName(cityName);
		ConfigManager.instance().updateCityData(cityCode, cityName);
		Intent intent = new Intent(UPDATECITY);
		intent.putExtra("cityName", cityName);
		intent.putExtra("cityCode", cityCode);
		// The same intent is used for the broadcast and the activity result, so both carry
		// cityName and cityCode.
		sendBroadcast(intent);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// The progress dialog is hidden for any action's reply, before the action is checked.
		hideProgressDialog();
		if (GET_CITY_REQUEST.equals(action)) {
			// Only the code "000000" counts as success; any other code shows resultMsg in a toast.
			if ("000000".equals(resultCode)) {
				// Going through mHandler runs the list update on the looper the handler was
				// created on, which is the main thread for an activity field.
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_FAIL, resultMsg));
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_SUCCESS:
				// msg.obj is the CityInfoListHandler instance that initData passed to the request.
				CityInfoListHandler handler = (CityInfoListHandler) msg.obj;
				List<ScenicCityInfo> list = handler.getCityInfoList();
				for (ScenicCityInfo info : list) {
					// Every city gets its sort key before sorting; CityAdapter later reads the
					// first character of that key as the section letter.
					info.setSortLetters(getSortLetters(info.getCityName()));
				}
				// 按拼音排序
				Collections.sort(list, new PinyinComparator());
				// The list is refilled in place rather than replaced, so every adapter holding a
				// reference to mCityList sees the new cities.
				mCityList.clear();
				mCityList.addAll(list);
				mCityAdapter.notifyDataSetChanged();
				break;
			case HANDLER_GET_FAIL:
				ToastUtil.show(SearchActivity.this, String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 城市名的大写拼音（多音字按词组读音），不以字母开头的排在"#"下
	 */
	private String getSortLetters(String cityName) {
		// Builds an uppercase, toneless pinyin key for a city name. For example, 北京 gives BEIJING,
		// which starts with a letter and is returned unchanged. If conversion throws, pinyin keeps
		// the raw name, which for a Chinese name fails the letter test and becomes "#" plus the
		// name; a null result becomes "#null". Either way the key is never empty, which
		// CityAdapter relies on.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String pinyin = cityName;
		try {
			pinyin = PinyinHelper.toHanYuPinyinString(cityName, format, "", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pinyin == null || !pinyin.matches("[A-Z].*")) {
			return "#" + pinyin;
		}
		return pinyin;
	}

	/**
	 * 全部城市列表，每个字母的第一个城市上显示该字母
	 */
	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_city, parent, false);
			}
			TextView tv_index = (TextView) convertView.findViewById(R.id.tv_index);
			TextView tv_cityName = (TextView) convertView.findViewById(R.id.tv_cityName);
			// Reads the first character of the city's sort key. For example, for BEIJING, BAODING,
			// CHENGDU, a B header shows at position 0, none at position 1, and a C header at
			// position 2.
			String letter = mCityList.get(position).getSortLetters().substring(0, 1);
			if (position == 0 || !letter.equals(mCityList.get(position - 1).getSortLetters().substring(0, 1))) {
				// Visibility is set in both branches because a recycled row may arrive with its
				// header in either state.
				tv_index.setVisibility(View.VISIBLE);
				tv_index.setText(letter);
			} else {
				tv_index.setVisibility(View.GONE);
			}
			tv_cityName.setText(mCityList.get(position).getCityName());
			return convertView;
		}
	}
}
