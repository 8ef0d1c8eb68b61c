/*
 * Shows a paged list of scenic areas for one city, under a header row that shows the server's
 * total count. Requests are built as parameter maps and sent through DataRequest with an action
 * tag. The notify callback routes each reply by that tag and result code into mHandler messages,
 * and the handler then appends a page or replaces the whole list and refreshes the adapter.
 * Scrolling to the end of the loaded rows calls onLoad, which raises mCurrentPage before the
 * request and rolls it back on failure. Picking a city or a sort category through an activity
 * result reloads page 1, and tapping a row posts a click record before opening the scenic detail
 * screen.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.MainScenicAdapter;
import com.norlaza.itp.entity.AdInfo;
import com.norlaza.itp.entity.CityInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.json.ScenicSearchCityHandler;
import com.norlaza.itp.json.ScenicSearchHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.DateUtils;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.utils.filedown.FileDownloader;
import com.norlaza.itp.view.RefreshListView;
import com.norlaza.itp.view.UpdateDownloadDialog;
import com.norlaza.itp.view.UpdatePromptDialog;
import com.norlaza.itp.view.residemenu.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainNotAdActivity extends Activity implements View.OnClickListener,
		IRequestListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadListener,
		AbsListView.OnScrollListener {
	// 主界面侧滑布局
	private SlidingMenu mSlidingMenu;

	// 左侧 滑出fragment
	private Fragment mSlidingMenuFragment;

	// 头像、旅行、游记、拍照、排序、选择城市、景区列表
	private ImageView mUserHeadPic;
	/**
	 * Click targets in the activity layout; each is wired to onClick in initEvent, though onClick
	 * acts only on some of the views.
	 */
	private LinearLayout mTripLayout, mBlogsLayout;
	private ImageView mCameraIv;
	private TextView cityLocation;
	/**
	 * The list's row 0 is head_view, so every list position is one more than its index in
	 * mScenicList.
	 */
	private ListView mScenicListView2;
	private ImageView mSearchIv;
	 View head_view;
	private TextView screen;
	private TextView allAttractions;
	private TextView all_attractions;
	private MainScenicAdapter mMainScenicAdapter;

	public int count;

	private static final int TO_TAKE_PHOTO = 1;
	private static final int TypeRequestCode = 1000; // 排序类型请求码
	/**
	 * Works out to 1001. onActivityResult tells the two results apart by this value.
	 */
	private static final int CityRequestCode = TypeRequestCode + 1; // 选择城市请求码

	// 当前加载类型：0 默认 1 加载更多
	private int mLoadStatus = -99;

	// 加载数据 页数
	private int mCurrentPage = 1;
	/**
	 * The action strings tag each request so that notify can tell which request a reply belongs
	 * to.
	 */
	private final static String GET_MAIN_SCENIC_REQUEST = "get_main_secnic_request"; // 首页景区列表请求
																						// request
	private final static String GET_SEC_AD = "get_secnic_ad"; // 景区广告请求
	private final static String GET_UPDATE_DATA = "get_update_data"; // 升级
	private final static String GET_DG_STATES = "get_viewn_states"; // 净空
	private final static String GET_SCENIC_ANALYZE = "addScenicAnalyze";// 景区分析

	// handler 发送
	private final static int HANDLER_GET_SCENIC_SUCCESS = 2; // 获取景区列表数据
	private final static int HANDLER_REQUEST_FAIL = 3; // 请求失败
	private final static int UPDATE_CHECK = 4;
	private final static int UPDATE_INIT_FORCE = 5;
	private final static int UPDATE_UPDATE_PROCESSING = 6;
	private final static int HANDLER_GET_SCENIC_AD_SUCCESS = 7; // 获取景区广告数据
	// 下载失败状态
	private final static int UPDATE_DOWN_FAILURE = -1;

	// 下载完毕时通知
	private Notification mUpdateNotification;
	private NotificationManager mNotificationManager;
	public UpdatePromptDialog mUpdatePromptDialog;
	public UpdateDownloadDialog mUpdateDownloadDialog;
	private final static int NOTIFY_UPDATE_ID = 1;
	private FileDownloader mUpdateDownloader;

	private static final int HANDLER_GET_SCENIC_STATE_SUCCESS = 9; // 获取点评状态

	/** 数据存储 **/
	// 景区列表
	private List<ScenicAreaInfo> mScenicList = new ArrayList<ScenicAreaInfo>();

	// 广告列表
	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();

	private String cityCode = "";
	private String cityName = "";
	private String categoryId = "";// 分类ID
	private String categoryIndex = "";// 分类排序ID
	private String latitude;
	private String longitude;
	private String nexttype;
	private String isFree;
	private String scenicType;
	private String categoryid;
	/**
	 * The server-reported row count, parsed from each list reply. It stays 0 until a reply parses,
	 * and while it is 0 the scroll logic never loads more pages.
	 */
	private int total = 0;
	private boolean isFromNear = false;

	/**
	 * Written by onScroll and read by onScrollStateChanged. These are adapter positions, so the
	 * header counts as position 0.
	 */
	private int firstItem;
	private int lastItem;

	/**
	 * Maps city code to city name. It is filled once in initData from two parallel string arrays.
	 */
	private HashMap<String, String> cacheCity = new HashMap<String, String>();
	private boolean datacitystatus = false;
	private boolean topstatus = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The header is inflated before initView, because initView looks up the count label inside
		// it.
		head_view = LayoutInflater.from(this).inflate(R.layout.main_adnothead_view, null);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		initView();
		initData();
		initEvent();
	}

	protected void initView() {
		mUserHeadPic = (ImageView) findViewById(R.id.user_headPic);
		mSearchIv = (ImageView) findViewById(R.id.user_sxpic);
		mTripLayout = (LinearLayout) findViewById(R.id.ll_trip);
		mBlogsLayout = (LinearLayout) findViewById(R.id.ll_blogs);
		mCameraIv = (ImageView) findViewById(R.id.iv_camera);
		mScenicListView2 = (ListView) findViewById(R.id.lv_scenic);
		// Lives in head_view, not in the activity layout, so this lookup depends on the inflate in
		// onCreate having run first.
		screen = (TextView) head_view.findViewById(R.id.screen);//景区数量
		cityLocation = (TextView) findViewById(R.id.iv_city_location);// 顶部位置
	}

	protected void initData() {
		// Every filter value comes from the launching intent. The string extras may be null and
		// are passed to the request map as they are.
		cityCode = getIntent().getStringExtra("cityCode");
		cityName = getIntent().getStringExtra("cityName");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		nexttype = getIntent().getStringExtra("nexttype");
		isFree = getIntent().getStringExtra("isFree");
		scenicType = getIntent().getStringExtra("scenicType");
		categoryid = getIntent().getStringExtra("categoryid");
		isFromNear = getIntent().getBooleanExtra("isFromNear", false);
		cityLocation.setText(cityName);
		//城市名称 城市编号
		String[] cityNameArr= getResources().getStringArray(R.array.arr_cityName); //城市名称
		String[] cityCodeArr= getResources().getStringArray(R.array.arr_cityCode); //城市编码
		// The loop runs over the code array and indexes the name array with the same i. The two
		// resources must have the same length and the same order, or names attach to the wrong
		// codes or an index exception is thrown.
		for (int i = 0; i <cityCodeArr.length; i++) {
			CityInfo mCityInfo=new CityInfo();
			mCityInfo.setCityCode(cityCodeArr[i]);
			mCityInfo.setCityName(cityNameArr[i]);
			cacheCity.put(cityCodeArr[i], cityNameArr[i]);
		}
		mMainScenicAdapter = new MainScenicAdapter(this, mScenicListView2,
				mScenicList,isFromNear);
		// The header is added before setAdapter, the order that older ListView versions require.
		mScenicListView2.addHeaderView(head_view);
		mScenicListView2.setAdapter(mMainScenicAdapter);
		mCurrentPage = 1;
		loadData(0, cityCode, categoryId);
	}

	protected void initEvent() {
		mUserHeadPic.setOnClickListener(this);
		mSearchIv.setOnClickListener(this);
		mTripLayout.setOnClickListener(this);
		mBlogsLayout.setOnClickListener(this);
		mCameraIv.setOnClickListener(this);
		mScenicListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 头部视图的 id 小于 0，不做处理；列表位置需减去头部视图
				if (mScenicList.size() != 0 && arg3 >= 0) {
					// Subtracts 1 for the header, so list position 1 maps to mScenicList index 0.
					ScenicAreaInfo areainfo = mScenicList.get(arg2 - 1);
					String getScenicareaId = areainfo.getScenicareaId();

					// The same timestamp goes into the click record and into the intent, so the
					// detail screen and the record agree.
					String clickTime = DateUtils.getDate();

					Map<String, String> map = new HashMap<String, String>();
					map.put("scenicId", getScenicareaId);
					map.put("name", areainfo.getScenicareaName());
					map.put("clickTime", clickTime);
					map.put("scenicType", "1");
					// The click record is sent without waiting for its reply, and the detail
					// screen opens at once whatever the result.
					DataRequest.instance().request(Urls.getAddScenicAnalyze(),
							MainNotAdActivity.this, HttpRequest.POST_JSON,
							GET_SCENIC_ANALYZE, new ResultHandler(),
							APPUtils.getRequestParam(MainNotAdActivity.this,
									map));

					Intent intent = new Intent(MainNotAdActivity.this,
							ScenicReflectActivity.class);
					intent.putExtra("scenicareaId", getScenicareaId);
					intent.putExtra("clickTime", clickTime);

					intent.putExtra("type", "0");

					intent.putExtra("jdName", areainfo.getScenicareaName());

					startActivity(intent);
				}
			}
		});

		cityLocation.setOnClickListener(this);

		mScenicListView2.setOnScrollListener(this);

	}

	// 加载景区列表数据
	/**
	 * 
	 * @param status
	 *            0 默认 1 加载更多
	 * @param cityCode
	 *            城市code
	 * @param categoryId
	 *            分类ID
	 */
	private void loadData(int status, String cityCode, String categoryId) {
		// Remembered so that a failed reply can tell a load-more, which needs a page rollback,
		// from a first-page load.
		mLoadStatus = status;
		Map<String, String> map = new HashMap<String, String>();
		map.put("index", String.valueOf(mCurrentPage));
		// pageSize is a field declared further down with the value 10.
		map.put("pageSize", String.valueOf(pageSize));
		map.put("areaCode", cityCode);
		map.put("keyword", "");
		map.put("bmType", "1");
		map.put("cityCode", cityCode);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("nexttype", nexttype);
		map.put("isFree", isFree);
		map.put("scenicType", scenicType);
		map.put("categoryid", categoryid);
		// A near-me launch sends tag=1, and any other launch sends ord=1 instead.
		if (isFromNear) {
			map.put("tag", "1");
		} else {
			map.put("ord", "1");
		}

		// A non-empty category chosen in this screen overwrites the categoryid that came from the
		// intent. An orderKey is only sent when a category is also set.
		if (categoryId != null && !"".equals(categoryId)) {// 分类ID 不为空
			map.put("categoryid", categoryId);
			if (categoryIndex != null && !"".equals(categoryIndex)) {// 分类排序ID
																		// 不为空

				map.put("orderKey", categoryIndex);

			}
		}

		// ScenicSearchHandler makes the handler append the reply to the current rows.
		DataRequest.instance().request(Urls.getScenicareaListUrl(), this,
				HttpRequest.POST_JSON, GET_MAIN_SCENIC_REQUEST,
				new ScenicSearchHandler(), APPUtils.getRequestParam(this, map));

	}

	@Override
	public void onRefresh() {
		// 下拉刷新

		mCurrentPage = 1;
		loadData(0, cityCode, categoryId);

	}
	
	
	/**
	 * Differs from loadData in three ways. It always sends ord=1 whatever isFromNear is, it
	 * overrides categoryid only when both the category and its order key are non-empty, and it
	 * does not touch mLoadStatus. Because the page is reset to 1, a failed reply never passes the
	 * rollback check.
	 */
	public void onRefreshCity() {
		// 切换城市或分类后重新加载第一页
		Map<String, String> map = new HashMap<String, String>();
		mCurrentPage = 1;
		map.put("index", String.valueOf(mCurrentPage));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("areaCode", cityCode);
		map.put("keyword", "");
		map.put("bmType", "1");
		map.put("cityCode", cityCode);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("nexttype", nexttype);
		map.put("isFree", isFree);
		map.put("ord", "1");
		map.put("scenicType", scenicType);
		map.put("categoryid", categoryid);
		if (categoryId != null && categoryId.trim().length() > 0) {// 分类ID 不为空
			if(categoryIndex!=null &&categoryIndex.trim().length() > 0){
			map.put("categoryid", categoryId);
				map.put("orderKey", categoryIndex);
			}

		}

		// ScenicSearchCityHandler makes the handler replace the rows instead of appending to them.
		DataRequest.instance().request(Urls.getScenicareaListUrl(), this,
				HttpRequest.POST_JSON, GET_MAIN_SCENIC_REQUEST,
				new ScenicSearchCityHandler(), APPUtils.getRequestParam(this, map));

	}

	// 加载更多数据
	@Override
	public void onLoad() {

		// The page number is raised before the request; HANDLER_REQUEST_FAIL rolls it back if the
		// request fails.
		mCurrentPage++;
		loadData(1, cityCode, categoryId);
	}

	@Override
	public void onClick(View v) {

		if (v == mUserHeadPic) {
			// The head picture acts as a back button.
			finish();
		} else if (v == mSearchIv) {
			// 跳至苏行天下 搜索activity
			Intent intent = new Intent(this, SXSearchActivity.class);
			startActivity(intent);

		} else if (v == cityLocation) {
			// 跳至选择城市页面
			Intent intent = new Intent(this, SearchActivity.class);
			// The result comes back in onActivityResult under CityRequestCode.
			startActivityForResult(intent, CityRequestCode);
		}

	}

	private void initSlidingMenu() {

	}

	private int pageSize = 10;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Returning false leaves every key, back included, unconsumed
		// by this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;

	}

	public void closedMenu() {
		mSlidingMenu.toggle();
	}

	/**
	 * Routes replies by action tag into mHandler, so that lists and views are only changed in
	 * handleMessage.
	 */
	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {

		if (GET_MAIN_SCENIC_REQUEST.equals(action)) {// 景区信息
			// "000000" is the success code; only a list request failure is posted as
			// HANDLER_REQUEST_FAIL.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_SCENIC_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_REQUEST_FAIL, resultMsg));
			}
		}
		// A failed update check is dropped without posting a message.
		if (GET_UPDATE_DATA.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(UPDATE_CHECK, obj));

			}
		}

		if (GET_SCENIC_ANALYZE.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_SCENIC_SUCCESS, obj));
			}
		}

	}

	/**
	 * Created in a field initializer while the activity is constructed, so it binds to the main
	 * looper and its messages can update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case HANDLER_GET_SCENIC_SUCCESS:// 景区信息
			{
				// The reply object's type picks the merge rule: a page reply is appended, and a
				// city or category reply replaces the list.
				if (msg.obj instanceof ScenicSearchHandler) {
					ScenicSearchHandler mScenicSearchHandler = (ScenicSearchHandler) msg.obj;

					// An empty page is ignored, so neither the rows nor the count label change.
					if (null != mScenicSearchHandler
							&& !mScenicSearchHandler.getmScenicAreaInfoList()
									.isEmpty()) {

						mScenicList.addAll(mScenicSearchHandler
								.getmScenicAreaInfoList());
						mMainScenicAdapter.notifyDataSetChanged();

						try {
							// If total does not parse, total becomes 0 and the label keeps its old
							// text. From then on no further pages load.
							total = Integer.parseInt(mScenicSearchHandler
									.getTotal());
							screen.setText("共"+total+"个");
						} catch (Exception e) {
							total = 0;
						}

						
					}

				}else if(msg.obj instanceof ScenicSearchCityHandler){
					ScenicSearchCityHandler mScenicSearchHandler = (ScenicSearchCityHandler) msg.obj;

					// A city or category with no scenic areas also clears the rows and count.
					if (null != mScenicSearchHandler) {

						datacitystatus=true;
						mScenicList.clear();
						mScenicList.addAll(mScenicSearchHandler
								.getmScenicAreaInfoList());
						mMainScenicAdapter.notifyDataSetChanged();

						try {
							total=0;
							total = Integer.parseInt(mScenicSearchHandler
									.getTotal());
							screen.setText("共"+total+"个");
						} catch (Exception e) {
							total = 0;
						}

						
					}
				}

				break;
			}
			case HANDLER_REQUEST_FAIL:// 请求失败
				// 加载更多失败，页数退回，下次滑到底部重新加载这一页
				if (mLoadStatus == 1 && mCurrentPage > 1) {
					mCurrentPage--;
				}
				break;
			}
		}
	};

	// 选择分类分类类型 、定位、 取消按钮 返回值 resultCode=-1
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断回执码 是否为排序返回
		switch (requestCode) {
		case TypeRequestCode: { // 排序
			if (resultCode == RESULT_OK) {
				// Reads from data without a null check. This relies on the called screen always
				// returning extras with RESULT_OK.
				categoryId = data.getExtras().getString("cate_id");// 分类ID
				categoryIndex = data.getExtras().getString("cate_index");// 分类排序ID
				onRefreshCity();
			}
		}
			break;

		case CityRequestCode: { // 选择城市

			if (resultCode == RESULT_OK) { // 选择定位城市后返回

				String get_cityName = data.getExtras().getString("cityName");// 城市名称
				// Only cityCode and the label are updated. The cityName field keeps the value it
				// had at launch.
				cityCode = data.getExtras().getString("cityCode");// 城市ID
				cityLocation.setText(get_cityName);
				// Reloads from page 1 with the new city, and the existing category and order key
				// still apply.
				onRefreshCity();
			}
		}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any notification posted under the update id when the screen is destroyed.
		mNotificationManager.cancel(NOTIFY_UPDATE_ID);

	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Marks one past the last visible position, header included. Example: first visible 15
		// with 6 visible gives 21.
		lastItem = firstVisibleItem + visibleItemCount;
		firstItem = firstVisibleItem;


	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The first branch only returns early when the scrolled-to end (lastItem counts the
		// header) equals the server total;
		// the else branch clamps lastItem to the loaded count and loads the next page only when
		// the list is at rest (scrollState 0), the last loaded row is visible and fewer than total
		// rows are loaded. Example: total 25, 20 loaded, lastItem 21 with the header counted,
		// clamped to 20, so page 3 is requested.
		if ((lastItem - 1 == total) && (total > 0) && (scrollState == 0)) {
			return;
		} else {
			if (lastItem > mScenicList.size()) {
				// The clamp also overwrites the field, and the next onScroll call recomputes it
				// anyway.
				lastItem = mScenicList.size();
			}
			if ((lastItem == mScenicList.size()) && (lastItem < total)
					&& (total > 0) && (scrollState == 0)) {
				// onLoad raises the page and sends a load-more request. Several stops at the
				// bottom before the reply arrives each send a new request.
				onLoad();
			} else if (firstItem == 0) {
			}

		}
	}

}
