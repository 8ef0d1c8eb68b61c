/*
 * Shows the surroundings tab of a scenic area or spot detail page: a banner of pictures, a Baidu
 * map with a centre marker and numbered markers, and a list of nearby spots. initViewData sends
 * the area detail request, and when type is not "0" it also sends the spot detail request. Every
 * reply reaches notify, which posts it to mHandler, so all changes to state and views happen on
 * the handler's thread. The handler chains the requests. A detail reply sets the title, banner and
 * centre marker and asks "get_bg_views" for nearby entries. That reply fills rows and asks
 * "get_bg_list" for their locations, and that reply copies coordinates into the matching rows and
 * draws up to ten markers.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.norlaza.itp.R;
import com.norlaza.itp.adapter.SpotsPerimeterAdapter;
import com.norlaza.itp.entity.AdInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.ScenicNextInfo;
import com.norlaza.itp.entity.ScenicSpotInfo;
import com.norlaza.itp.entity.ScenicSpotInfoData;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ScenicAreaInfoExtHandler;
import com.norlaza.itp.json.ScenicAreaInfoHandler;
import com.norlaza.itp.json.ScenicNextHandler;
import com.norlaza.itp.json.ScenicSpotInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.AdBannerInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Third tab of a three-tab detail screen; the other two tabs open ScenicReflectActivity and
 * ScenicDetailInfoActivity with the same extras.
 */
public class ScenicPerimeterActivity extends BaseActivity implements View.OnClickListener, IRequestListener, AdapterView.OnItemClickListener {

	/**
	 * Action keys handed to DataRequest and compared in notify to tell the two detail replies
	 * apart.
	 */
	private static final String GET_SCENIC_DETAIL_REQUEST = "get_scenic_detail_request";
	private static final String GET_VIEW_DETAIL_REQUEST = "get_view_detail_request";
	/**
	 * Used for the detail replies and also for both nearby replies; the handler tells them apart
	 * by the class of msg.obj.
	 */
	private static final int HANDLER_GET_VIEW_DETAIL_SUCCESS = 1;
	/**
	 * msg.obj then holds the server's resultMsg, which is toasted before the screen closes.
	 */
	private static final int HANDLER_GET_VIEW_DETAIL_FAIL = 2; // 获取失败
	/**
	 * Posted after rows changes; it refreshes the adapter and resizes the list to fit its rows.
	 */
	private static final int UPDATE_VIEW = 9;

	private LinearLayout common_ly_id_1;
	private ImageView nav_imgjt_id_001;
	private ImageView nav_imgjt_id_002;
	private ImageView nav_imgjt_id_003;
	private ImageView nav_imgspit_id_001;
	private ImageView nav_imgspit_id_002;
	private TextView nav_title_1;
	private TextView nav_title_2;
	private TextView nav_title_3;
	private LinearLayout nav_lybg_001;
	private LinearLayout nav_lybg_002;
	private LinearLayout nav_lybg_003;
	private ScrollView context_id;
	private MapView mapview;
	private BaiduMap baiduMap;
	private ImageButton mBackIv; // 返回按钮
	private TextView mHeadTitleTv;
	/**
	 * Coordinates are kept as text from the server; initScenicLoc parses them with
	 * Double.parseDouble, so both must hold numeric text before it runs.
	 */
	private String latitude;
	private String longitude;
	private String scenicName;
	private AdBannerInfoView mAdBannerView;
	private String mScenicspotId;
	private String mScenicareaId;
	/**
	 * Rebuilt from the comma-separated picture string on each detail reply that drives the page.
	 */
	private ArrayList<AdInfo> mAdInfoList = new ArrayList<>();
	private ScenicAreaInfo mScenicAreaInfo;
	private ListView info_list_id_3;
	private SpotsPerimeterAdapter mSpotsPerimeterAdapter;
	private FrameLayout mTopLayout;
	/**
	 * "0" means area only; any other value, null included, also reads scenicspotId and requests
	 * the spot detail.
	 */
	private String type;
	private String sourceSpotid;
	private List<ScenicSpotInfo> scenicSpotList = new ArrayList<>();
	/**
	 * This same list object is handed to SpotsPerimeterAdapter in initViewData and is only changed
	 * in place (clear, addAll, setters) before UPDATE_VIEW notifies the adapter.
	 */
	private List<ScenicNextInfo> rows = new ArrayList<>();
	/**
	 * Fixed at 3, so initBgIcons highlights the third tab for this screen.
	 */
	private int pagers = 3;
	// Set in onDestroy; replies that arrive later are dropped instead of reaching the destroyed map.
	private boolean destroyed;

	/**
	 * 设置ListView的高度，自适应高度
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// Without an adapter there is nothing to measure, so the height is left as it is.
		if (listView == null) return;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Adds up the natural height of every row so the ListView can be sized to show all rows
		// without scrolling on its own.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 means MeasureSpec.UNSPECIFIED with size 0, so each row reports the
			// height it wants.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: four rows of 120 px with a 2 px divider give 480 + 2 × 3 = 486 px; Math.max
		// keeps an empty list at 0 rather than minus one divider.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData reads the extras that initViewData sends, initView finds the
		// views that the later steps use, and initEvent needs those views to exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_detail_info3);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		mScenicareaId = getIntent().getStringExtra("scenicareaId");
		type = getIntent().getStringExtra("type");
		// Only a spot page (type not "0") carries a spot id.
		if (!"0".equals(type)) {
			mScenicspotId = getIntent().getStringExtra("scenicspotId"); // 景点id
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.iv_head_title);

		findViewById(R.id.rl_head).setBackgroundColor(Color.TRANSPARENT);// 透明,拿到背景上显示

		mTopLayout = (FrameLayout) findViewById(R.id.fl_top);
		mAdBannerView = (AdBannerInfoView) findViewById(R.id.banner_view);
		// 获取地图控件引用
		mapview = (MapView) findViewById(R.id.baidumapView);
		// Kept once; every marker in this screen is added to this map.
		baiduMap = mapview.getMap();
		info_list_id_3 = (ListView) findViewById(R.id.info_list_id);
		context_id = (ScrollView) findViewById(R.id.context_id);
		// Finds the tab views here so initEvent can attach listeners to them.
		DetailInfoNav();
	}

	/**
	 * Created when the instance is built and recycled in onDestroy; this icon marks the centre of
	 * the current area or spot.
	 */
	BitmapDescriptor loc_icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	/**
	 * Holder for the options of the last marker built; it is reassigned for each marker before
	 * addOverlay.
	 */
	OverlayOptions ooMkOpts;

	/**
	 * Numbered icons for list positions one to ten: index 0 uses loc_icon1 and index 9 uses
	 * loc_icon0.
	 */
	BitmapDescriptor loc_icon1 = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
	BitmapDescriptor loc_icon2 = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
	BitmapDescriptor loc_icon3 = BitmapDescriptorFactory.fromResource(R.drawable.icon_markc);
	BitmapDescriptor loc_icon4 = BitmapDescriptorFactory.fromResource(R.drawable.icon_markd);
	BitmapDescriptor loc_icon5 = BitmapDescriptorFactory.fromResource(R.drawable.icon_marke);
	BitmapDescriptor loc_icon6 = BitmapDescriptorFactory.fromResource(R.drawable.icon_markf);
	BitmapDescriptor loc_icon7 = BitmapDescriptorFactory.fromResource(R.drawable.icon_markg);
	BitmapDescriptor loc_icon8 = BitmapDescriptorFactory.fromResource(R.drawable.icon_markh);
	BitmapDescriptor loc_icon9 = BitmapDescriptorFactory.fromResource(R.drawable.icon_marki);
	BitmapDescriptor loc_icon0 = BitmapDescriptorFactory.fromResource(R.drawable.icon_markj);

	/**
	 * Moves the camera to latitude and longitude with an animation and adds a draggable centre
	 * marker at zIndex 0. Double.parseDouble throws if either value is null or not numeric.
	 */
	private void initScenicLoc() {
		LatLng mylatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mylatLng);
		baiduMap.animateMapStatus(msu);
		OverlayOptions ooMy = new MarkerOptions().position(mylatLng).icon(loc_icon).zIndex(0)
				.draggable(true);
		baiduMap.addOverlay(ooMy);
	}

	/**
	 * Adds the same centre marker as initScenicLoc, but without moving the camera and without
	 * dragging.
	 */
	private void localMapLoc() {
		LatLng mylatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon).zIndex(0);
		baiduMap.addOverlay(ooMkOpts);
	}

	/**
	 * Adds eight markers at fixed coordinates with loc_icon1 to loc_icon8 and zIndex 0 to 7.
	 */
	private void initMapLocTest() {
		LatLng mylatLng1 = new LatLng(Double.parseDouble("24.45340400000000000"), Double.parseDouble("118.07509100000000000"));
		LatLng mylatLng2 = new LatLng(Double.parseDouble("24.44786100000000000"), Double.parseDouble("118.07143900000000000"));
		LatLng mylatLng3 = new LatLng(Double.parseDouble("24.44796000000000000"), Double.parseDouble("118.08014900000000000"));
		LatLng mylatLng4 = new LatLng(Double.parseDouble("24.44885600000000000"), Double.parseDouble("118.11015800000000000"));
		LatLng mylatLng5 = new LatLng(Double.parseDouble("24.45362600000000000"), Double.parseDouble("118.09799000000000000"));
		LatLng mylatLng6 = new LatLng(Double.parseDouble("24.45627400000000000"), Double.parseDouble("118.10318400000000000"));
		LatLng mylatLng7 = new LatLng(Double.parseDouble("24.44279500000000000"), Double.parseDouble("118.10513900000000000"));
		LatLng mylatLng8 = new LatLng(Double.parseDouble("24.44157100000000000"), Double.parseDouble("118.10918700000000000"));

		OverlayOptions ooMkOpts1 = new MarkerOptions().position(mylatLng1).icon(loc_icon1).zIndex(0);
		OverlayOptions ooMkOpts2 = new MarkerOptions().position(mylatLng2).icon(loc_icon2).zIndex(1);
		OverlayOptions ooMkOpts3 = new MarkerOptions().position(mylatLng3).icon(loc_icon3).zIndex(2);
		OverlayOptions ooMkOpts4 = new MarkerOptions().position(mylatLng4).icon(loc_icon4).zIndex(3);
		OverlayOptions ooMkOpts5 = new MarkerOptions().position(mylatLng5).icon(loc_icon5).zIndex(4);
		OverlayOptions ooMkOpts6 = new MarkerOptions().position(mylatLng6).icon(loc_icon6).zIndex(5);
		OverlayOptions ooMkOpts7 = new MarkerOptions().position(mylatLng7).icon(loc_icon7).zIndex(6);
		OverlayOptions ooMkOpts8 = new MarkerOptions().position(mylatLng8).icon(loc_icon8).zIndex(7);

		baiduMap.addOverlay(ooMkOpts1);
		baiduMap.addOverlay(ooMkOpts2);
		baiduMap.addOverlay(ooMkOpts3);
		baiduMap.addOverlay(ooMkOpts4);
		baiduMap.addOverlay(ooMkOpts5);
		baiduMap.addOverlay(ooMkOpts6);
		baiduMap.addOverlay(ooMkOpts7);
		baiduMap.addOverlay(ooMkOpts8);

	}

	/**
	 * 在地图上按序号标出周边景点的位置（最多10个）
	 */
	private void initMapLoc() {

		// An empty rows draws nothing. Only ten numbered icons exist, so at most the first ten
		// rows get markers; with 14 rows, indices 0 to 9 are drawn.
		if (rows.size() > 0) {
			// 1 做一个baiduMap的标识
			int size = rows.size();
			// 1.1 地图标识最多显示10个景点
			if (size > 10) {
				size = 10;
			}
			for (int i = 0; i < size; i++) {
				ScenicNextInfo info = rows.get(i);
				String latitudes = info.getScenicspotLat();
				String longitudes = info.getScenicspotLon();
				// A row without both coordinates gets no marker, but it still uses up its index.
				// If index 2 is skipped, index 3 still gets loc_icon4, so each icon always matches
				// its list position.
				if (latitudes != null && longitudes != null) {
					LatLng mylatLng = new LatLng(Double.parseDouble(latitudes), Double.parseDouble(longitudes));
					// zIndex equals the index, so later entries draw above earlier ones.
					if (i == 0) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon1).zIndex(i);
					} else if (i == 1) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon2).zIndex(i);
					} else if (i == 2) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon3).zIndex(i);
					} else if (i == 3) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon4).zIndex(i);
					} else if (i == 4) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon5).zIndex(i);
					} else if (i == 5) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon6).zIndex(i);
					} else if (i == 6) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon7).zIndex(i);
					} else if (i == 7) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon8).zIndex(i);
					} else if (i == 8) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon9).zIndex(i);
					} else if (i == 9) {
						ooMkOpts = new MarkerOptions().position(mylatLng).icon(loc_icon0).zIndex(i);
					}
					baiduMap.addOverlay(ooMkOpts);
				}
			}
		}

	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages run on the
	 * UI thread one at a time.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Messages still queued after onDestroy are dropped so they never touch the released
			// map or views.
			if (destroyed) {
				return;
			}
			switch (msg.what) {
				case HANDLER_GET_VIEW_DETAIL_SUCCESS:
					// 景点详情
					if (msg.obj instanceof ScenicSpotInfoHandler) {
						ScenicSpotInfoHandler mScenicSpotInfoHandler = (ScenicSpotInfoHandler) msg.obj;

						ScenicSpotInfo mScenicSpotInfo = mScenicSpotInfoHandler.getScenicSpotInfo();
						if (mScenicSpotInfo != null) {
							latitude = mScenicSpotInfo.getScenicspotLat();
							longitude = mScenicSpotInfo.getScenicspotLon();
							scenicName = mScenicSpotInfo.getScenicspotName();
							//set icon_title
							mHeadTitleTv.setText(scenicName);
							String pic = mScenicSpotInfo.getScenicspotPic();
							// Example: "a.jpg,b.jpg" becomes two banner entries; the old entries
							// are cleared first.
							String[] mScenicareaPic = pic.split(",");
							mAdInfoList.clear();
							for (int i = 0; i < mScenicareaPic.length; i++) {
								AdInfo mAdInfo = new AdInfo();
								mAdInfo.setAdvImg(mScenicareaPic[i]);
								mAdInfoList.add(mAdInfo);
							}
							mAdBannerView.init(mHandler, mAdInfoList);
							sourceSpotid = mScenicSpotInfo.getSourceSpotid();
							// Runs after latitude and longitude are set from this reply, which
							// initScenicLoc needs.
							initScenicLoc();
							//获取周边景点
							List<BasicNameValuePair> valuePairs = new ArrayList<>();
							// The source spot id is sent as "sum"; the reply comes back under
							// action "get_bg_views" and is parsed by ScenicNextHandler.
							valuePairs.add((new BasicNameValuePair("sum", mScenicSpotInfo.getSourceSpotid())));
							DataRequest.instance().request(Urls.getListBean(), ScenicPerimeterActivity.this, HttpRequest.GET, "get_bg_views", valuePairs, new ScenicNextHandler());
						}
						break;
					}
					// 景区详情
					if (msg.obj instanceof ScenicAreaInfoHandler) {
						ScenicAreaInfoHandler mScenicAreaInfoHandler = (ScenicAreaInfoHandler) msg.obj;
						mScenicAreaInfo = mScenicAreaInfoHandler.getScenicAreaInfo();
						if (mScenicAreaInfo == null) break;

						// The area reply drives the page only for type "0". For a spot page the
						// spot reply does that, and the area info is only stored in
						// mScenicAreaInfo.
						if ("0".equals(type)) {
							latitude = mScenicAreaInfo.getScenicareaLat();
							longitude = mScenicAreaInfo.getScenicareaLon();
							scenicName = mScenicAreaInfo.getScenicareaName();
							scenicName = mScenicAreaInfo.getScenicareaName();
							mHeadTitleTv.setText(scenicName);

							String pic = mScenicAreaInfo.getScenicareaPic();
							String[] mScenicareaPic = pic.split(",");
							mAdInfoList.clear();
							for (int i = 0; i < mScenicareaPic.length; i++) {
								AdInfo mAdInfo = new AdInfo();
								mAdInfo.setAdvImg(mScenicareaPic[i]);
								mAdInfoList.add(mAdInfo);
							}
							mAdBannerView.init(mHandler, mAdInfoList);
							sourceSpotid = mScenicAreaInfo.getSourceSpotid();
							List<BasicNameValuePair> valuePairs = new ArrayList<>();
							valuePairs.add((new BasicNameValuePair("sum", mScenicAreaInfo.getSourceSpotid())));
							DataRequest.instance().request(Urls.getListBean(), ScenicPerimeterActivity.this, HttpRequest.GET, "get_bg_views", valuePairs, new ScenicNextHandler());
							initScenicLoc();
						}
						break;
					}
					//周边景区
					if (msg.obj instanceof ScenicNextHandler) {
						ScenicNextHandler snh = (ScenicNextHandler) msg.obj;
						// The nearby entries. At this point they carry num values but may not yet
						// have coordinates.
						List<ScenicNextInfo> dataList = snh.getRows();
						if (dataList != null) {
							rows.clear();
							// Joins the nums with a leading comma and then drops it. Example: nums
							// 12, 15, 20 give ",12,15,20" and then "12,15,20". An empty list
							// builds nothing, so no location request is sent.
							StringBuffer sb = new StringBuffer();
							for (ScenicNextInfo info : dataList) {
								sb.append(",").append(info.getNum());
							}
							//定位数据
							if (sb.toString() != null && sb.toString().length() > 0) {
								String numset = sb.substring(1, sb.toString().length());
								List<BasicNameValuePair> valuePairs = new ArrayList<>();
								valuePairs.add((new BasicNameValuePair("numset", numset)));
								// The reply comes back as "get_bg_list" and is parsed by
								// ScenicAreaInfoExtHandler.
								DataRequest.instance().request(Urls.getQueryAllData(), ScenicPerimeterActivity.this, HttpRequest.POST, "get_bg_list", valuePairs, new ScenicAreaInfoExtHandler());
							}
							// Filling rows after sending the request is still in time: the reply
							// is posted to this same handler queue, so it cannot run before this
							// message finishes.
							rows.addAll(dataList);
							// Shows the list at once, before the locations arrive.
							mHandler.sendEmptyMessage(UPDATE_VIEW);
						}
						break;
					}
					//周边景区
					if (msg.obj instanceof ScenicAreaInfoExtHandler) {
						ScenicAreaInfoExtHandler ext = (ScenicAreaInfoExtHandler) msg.obj;
						if (ext != null && ext.getmScenicAreaInfo() != null && ext.getmScenicAreaInfo().size() > 0) {

							// Matches each row's num against each location entry's sourceSpotid.
							// If two entries share a sourceSpotid, the later one's values win.
							for (ScenicNextInfo info : rows) {
								for (ScenicSpotInfoData i : ext.getmScenicAreaInfo()) {
									if (info.getNum() != null && i.getSourceSpotid() != null && info.getNum().equals(i.getSourceSpotid())) {
										info.setScenicspotLat(i.getScenicspotLat());
										info.setScenicspotLon(i.getScenicspotLon());
										info.setAddress(i.getScenicspotAddress()); // 景点地址
										info.setScenicspotId(i.getScenicspotId());
									}
								}

							}
							// Refreshes the list so the new addresses show, then draws markers now
							// that rows have coordinates.
							mHandler.sendEmptyMessage(UPDATE_VIEW);
							initMapLoc();
						}

					}
					break;
				// A failed area or spot detail request closes the screen.
				case HANDLER_GET_VIEW_DETAIL_FAIL:
					// 信息获取失败
					ToastUtil.show(ScenicPerimeterActivity.this, msg.obj.toString());
					finish();
					break;
				case UPDATE_VIEW:
					// Guards against a message that arrives before initViewData has created the
					// adapter.
					if (mSpotsPerimeterAdapter != null) {
						mSpotsPerimeterAdapter.notifyDataSetChanged();
					}
					setListViewHeightBasedOnChildren(info_list_id_3);
					// Resizing the list can move the scroll position, so the page returns to the
					// top.
					context_id.scrollTo(0, 0);
					break;
				default:
					break;
			}
		};
	};
	/**
	 * Must equal the action string sent with the location request, or notify will not forward that
	 * reply.
	 */
	private static final String GET_BG_LIST = "get_bg_list";

	private void DetailInfoNav() {

		nav_title_1 = (TextView) findViewById(R.id.nav_title_1);
		nav_title_2 = (TextView) findViewById(R.id.nav_title_2);
		nav_title_3 = (TextView) findViewById(R.id.nav_title_3);

		nav_lybg_001 = (LinearLayout) findViewById(R.id.nav_lybg_001);
		nav_lybg_002 = (LinearLayout) findViewById(R.id.nav_lybg_002);
		nav_lybg_003 = (LinearLayout) findViewById(R.id.nav_lybg_003);

		common_ly_id_1 = (LinearLayout) findViewById(R.id.common_ly_id_1);
		nav_imgspit_id_001 = (ImageView) findViewById(R.id.nav_imgspit_id_001);
		nav_imgspit_id_002 = (ImageView) findViewById(R.id.nav_imgspit_id_002);

		nav_imgjt_id_001 = (ImageView) findViewById(R.id.nav_imgjt_id_001);
		nav_imgjt_id_002 = (ImageView) findViewById(R.id.nav_imgjt_id_002);
		nav_imgjt_id_003 = (ImageView) findViewById(R.id.nav_imgjt_id_003);

		initBgIcons(pagers);
	}

	@SuppressWarnings("deprecation")
	private void initBgIcons(int pagers) {
		if (pagers == 1) {
			nav_imgspit_id_002.setVisibility(View.VISIBLE);
			nav_imgspit_id_001.setVisibility(View.INVISIBLE);
			nav_imgjt_id_001.setVisibility(View.VISIBLE);
			nav_imgjt_id_002.setVisibility(View.INVISIBLE);
			nav_imgjt_id_003.setVisibility(View.INVISIBLE);
			nav_lybg_001.setBackgroundColor(getResources().getColor(R.color.common_bg_1_check));
			nav_lybg_002.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
			nav_lybg_003.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
		} else if (pagers == 3) {
			nav_imgspit_id_001.setVisibility(View.VISIBLE);
			nav_imgspit_id_002.setVisibility(View.INVISIBLE);
			nav_imgjt_id_001.setVisibility(View.INVISIBLE);
			nav_imgjt_id_002.setVisibility(View.INVISIBLE);
			nav_imgjt_id_003.setVisibility(View.VISIBLE);
			nav_lybg_001.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
			nav_lybg_002.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
			nav_lybg_003.setBackgroundColor(getResources().getColor(R.color.common_bg_1_check));
		} else {
			nav_imgspit_id_002.setVisibility(View.INVISIBLE);
			nav_imgspit_id_001.setVisibility(View.INVISIBLE);
			nav_imgjt_id_001.setVisibility(View.INVISIBLE);
			nav_imgjt_id_002.setVisibility(View.VISIBLE);
			nav_imgjt_id_003.setVisibility(View.INVISIBLE);
			nav_lybg_002.setBackgroundColor(getResources().getColor(R.color.common_bg_1_check));
			nav_lybg_001.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
			nav_lybg_002.setBackgroundColor(getResources().getColor(R.color.common_bg_1_check));
			nav_lybg_003.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
		}

	}

	@Override
	protected void initViewData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The top frame is 0.673 of the screen width; for example, 1080 px gives 726 px after the
		// cast drops the fraction.
		int width = (int) (dm.widthPixels * 0.673);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
		mTopLayout.setLayoutParams(mParams);

		// The area request's parameters are built before scenicspotId is added, so only the spot
		// request carries the spot id.
		Map<String, String> map = new HashMap<>();
		map.put("scenicareaId", mScenicareaId);
		// The first reply from any action hides this dialog in notify.
		showProgressDialog(getString(R.string.loading));
		DataRequest.instance().request(Urls.getScenicAreaDetailUrl(), this, HttpRequest.POST_JSON, GET_SCENIC_DETAIL_REQUEST, new ScenicAreaInfoHandler(),
				APPUtils.getRequestParam(this, map));

		if ("0".equals(type)) {
			// A type "0" page relabels the third tab and sends no spot request.
			nav_title_3.setText("景区周边");
		} else {
			map.put("scenicspotId", mScenicspotId);
			String json = APPUtils.getRequestParam(this, map);
			DataRequest.instance().request(Urls.getScenicSpotDetailUrl(), this, HttpRequest.POST_JSON, GET_VIEW_DETAIL_REQUEST, new ScenicSpotInfoHandler(), json);
		}

		// Bound to rows, which the handler later changes in place.
		mSpotsPerimeterAdapter = new SpotsPerimeterAdapter(this, info_list_id_3, rows);
		info_list_id_3.setAdapter(mSpotsPerimeterAdapter);
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
		common_ly_id_1.setOnClickListener(this);

		nav_title_1.setOnClickListener(this);
		nav_title_2.setOnClickListener(this);
		nav_title_3.setOnClickListener(this);

		nav_lybg_001.setOnClickListener(this);
		nav_lybg_002.setOnClickListener(this);
		nav_lybg_003.setOnClickListener(this);

		info_list_id_3.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the back button and common_ly_id_1 close the screen.
		if (v == mBackIv || v == common_ly_id_1) {
			finish();
		} else if (v == nav_title_1 || v == nav_lybg_001) {
			Intent intent = new Intent(this, ScenicReflectActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("scenicareaId", mScenicareaId);
			if (!"0".equals(type)) {
				intent.putExtra("scenicspotId", mScenicspotId);
			}
			startActivity(intent);
		} else if (v == nav_title_2 || v == nav_lybg_002) {
			Intent intent = new Intent(this, ScenicDetailInfoActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("scenicareaId", mScenicareaId);
			if (!"0".equals(type)) {
				intent.putExtra("scenicspotId", mScenicspotId);
			}
			startActivity(intent);
		} else if (v == nav_title_3 || v == nav_lybg_003) {
			// The third tab starts a new copy of this activity with the same extras on top of the
			// current one.
			Intent intent = new Intent(this, ScenicPerimeterActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("scenicareaId", mScenicareaId);
			if (!"0".equals(type)) {
				intent.putExtra("scenicspotId", mScenicspotId);
			}
			startActivity(intent);
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// Called for every reply, so the dialog is hidden whichever reply arrives first.
		hideProgressDialog();
		if (GET_VIEW_DETAIL_REQUEST.equals(action) || GET_SCENIC_DETAIL_REQUEST.equals(action)) {
			// 获取景点或景区详情
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_VIEW_DETAIL_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_VIEW_DETAIL_FAIL, resultMsg));
			}
		}

		// Both nearby replies are forwarded as code 1 whatever their result code; the instanceof
		// and null checks in the handler decide what gets used.
		if (GET_BG_VIEWS.equals(action) || GET_BG_LIST.equals(action)) {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_VIEW_DETAIL_SUCCESS, obj));
		}

	}

	/**
	 * Must equal the action string sent with the nearby request, or notify will not forward that
	 * reply.
	 */
	private static final String GET_BG_VIEWS = "get_bg_views";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onDestroy() {
		// Set first so that any message handled after this point returns before it reaches the map
		// or the icons.
		destroyed = true;
		mapview.onDestroy();
		super.onDestroy();

		// 回收 bitmap 资源
		loc_icon.recycle();
		// Runs after the map is destroyed and after destroyed is set, so the handler adds no more
		// markers with these icons.
		loc_icon1.recycle();
		loc_icon2.recycle();
		loc_icon3.recycle();
		loc_icon4.recycle();
		loc_icon5.recycle();
		loc_icon6.recycle();
		loc_icon7.recycle();
		loc_icon8.recycle();
		loc_icon9.recycle();
		loc_icon0.recycle();

		System.gc(); // 提醒系统及时回收
	}

}
