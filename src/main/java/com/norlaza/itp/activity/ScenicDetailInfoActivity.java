/*
 * Shows the details of a scenic area or, when the "type" extra is not "0", of one scenic spot
 * inside it. onCreate reads the extras, binds the views and sends one or two POST requests. Each
 * reply reaches notify, which posts it to mHandler; the handler fills the header, summary, facts
 * and banner images, then fills the recommended-spot list and queues UPDATE_VIEW to refresh and
 * resize it. The type field, the coordinates and the name are shared state: the replies write
 * them, and the click handlers read them when they start the map, the tab screens and the spot
 * screens.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.SpotsRecommendAdapterExt;
import com.norlaza.itp.adapter.SpotsRecommendListAdapterExt;
import com.norlaza.itp.entity.AdInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.ScenicSpotExtInfo;
import com.norlaza.itp.entity.ScenicSpotInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ScenicAreaInfoHandler;
import com.norlaza.itp.json.ScenicSpotInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.AdBannerInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenicDetailInfoActivity extends BaseActivity implements
		View.OnClickListener, IRequestListener, AdapterView.OnItemClickListener {
	
	/**
	 * Tags passed to DataRequest and returned as the action in notify; both requests are reported
	 * through the same success and fail messages.
	 */
	private static final String GET_VIEW_DETAIL_REQUEST = "get_view_detail_request";
	private static final String GET_SCENIC_DETAIL_REQUEST = "get_scenic_detail_request";

	/**
	 * Message codes for mHandler; UPDATE_VIEW is queued by the handler itself once the area reply
	 * has refilled scenicSpotList.
	 */
	private static final int HANDLER_GET_VIEW_DETAIL_SUCCESS = 1;
	private static final int HANDLER_GET_VIEW_DETAIL_FAIL = 2;
	private static final int UPDATE_VIEW = 9;

	private String mScenicareaId;
	private String mScenicspotId;
	/**
	 * "0" means only the area is shown; any other value also loads the spot named by
	 * mScenicspotId, but the spot reply fills the screen only when this is "1".
	 */
	private String type;

	private ScenicAreaInfo mScenicAreaInfo;
	private ImageButton mBackIv;
	private TextView mHeadTitleTv;
	private FrameLayout mTopLayout;
	private AdBannerInfoView mAdBannerView;
	private ScrollView context_id;
	
	private ImageView img_info_maps;
	private TextView text_info_address;
	private TextView text_info_id;

	private TextView text_scenicspotFee;
	private TextView text_scenicspotTotalTime;
	private TextView text_scenicspotTime;
	private TextView bestPlaySeason;
	private TextView rly_txt_25;
	private ImageView img_info_id;

	private LinearLayout ly_text_id;

	private LinearLayout common_ly_id_1;

	private ImageView nav_imgspit_id_001;
	private ImageView nav_imgspit_id_002;

	private ImageView nav_imgjt_id_001;
	private ImageView nav_imgjt_id_002;
	private ImageView nav_imgjt_id_003;
	
	private TextView nav_title_1;
	private TextView nav_title_2;
	private TextView nav_title_3;
	private LinearLayout nav_lybg_001;
	private LinearLayout nav_lybg_002;
	private LinearLayout nav_lybg_003;

	private ListView info_list_id_3;
	private ListView info_list_id_1;
	private ListView info_list_id_2;
	private String scenicName;

	/**
	 * Set by whichever reply matches type and handed unchanged to MapActivity; they are still null
	 * if the map is tapped before that reply arrives.
	 */
	private String latitude;
	private String longitude;

	private LinearLayout layout_hd_id;
	private LinearLayout layout_ts_id;
	private View layout_tsline_id;
	private View layout_hdline_id;
	private TextView info_ts_id_1;

	private TextView info_hd_id_1;

	/**
	 * Rebuilt on each reply, one entry per picture, and passed to the banner view.
	 */
	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	private SpotsRecommendAdapterExt mSpotsRecommendAdapter;
	/**
	 * True while the summary is expanded; statusbtn follows it and picks the arrow drawable.
	 */
	private boolean flag = false;
	/**
	 * Shared with mSpotsRecommendAdapter, so it is refilled in place with clear/addAll and never
	 * replaced; onItemClick reads it by row position.
	 */
	private List<ScenicSpotInfo> scenicSpotList = new ArrayList<ScenicSpotInfo>();

	private List<ScenicSpotExtInfo> scenicSpotExtList1 = new ArrayList<ScenicSpotExtInfo>();
	private List<ScenicSpotExtInfo> scenicSpotExtList2 = new ArrayList<ScenicSpotExtInfo>();
	private SpotsRecommendListAdapterExt mSpotsRecommendListAdapter1;
	private SpotsRecommendListAdapterExt mSpotsRecommendListAdapter2;
	private String sourceSpotid = null;
	/**
	 * Tab index for initBgIcons; 2 marks the middle tab, the one that opens this detail screen.
	 */
	private int pagers = 2;
	private boolean statusbtn = false;
	/**
	 * Sets the ListView's height to the sum of all row heights plus the dividers between them, so
	 * every row shows at once inside the enclosing ScrollView. Example: three rows measuring 100
	 * px each with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		if (listView != null) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter != null) {
				int totalHeight = 0;
				for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
					// Passing a null convertView makes the adapter build a fresh row for each
					// position; measure(0,0) then measures it with no size limit.
					View listItem = listAdapter.getView(i, null, listView);
					listItem.measure(0,0); // 计算子项View
											// 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight
						+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
																						// params.height最后得到整个ListView完整显示需要的高度

				listView.setLayoutParams(params);
			}
		}
	}
	/**
	 * Created on the main thread during construction, so messages that notify posts are handled
	 * there and may touch views; it is also handed to the banner view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case HANDLER_GET_VIEW_DETAIL_SUCCESS:
				// Both replies use the same message code, so the parser object's class tells a
				// spot reply from an area reply.
				if (msg.obj instanceof ScenicSpotInfoHandler) {
					// 景点详情
					ScenicSpotInfoHandler mScenicSpotInfoHandler = (ScenicSpotInfoHandler) msg.obj;
					ScenicSpotInfo mScenicSpotInfo = mScenicSpotInfoHandler
							.getScenicSpotInfo();
					// Spot fields are applied only for type "1"; for any other type this reply
					// changes nothing.
					if (mScenicSpotInfo != null && "1".equals(type)) {
						latitude = mScenicSpotInfo.getScenicspotLat();
						longitude = mScenicSpotInfo.getScenicspotLon();
						scenicName = mScenicSpotInfo.getScenicspotName();
						mHeadTitleTv.setText(scenicName);

						// Text that is blank or a single character after trimming leaves the
						// activity and feature sections as they are, so they appear only when
						// there is real content.
						if (mScenicSpotInfo.getExt3() != null
								&& mScenicSpotInfo.getExt3().trim().length() > 1) {
							info_hd_id_1.setText(mScenicSpotInfo.getExt3());

							info_hd_id_1.setVisibility(View.VISIBLE);
							layout_hd_id.setVisibility(View.VISIBLE);
							layout_hdline_id.setVisibility(View.VISIBLE);
						}

						if (mScenicSpotInfo.getExt4() != null
								&& mScenicSpotInfo.getExt4().trim().length() > 1) {

							info_ts_id_1.setText(mScenicSpotInfo.getExt4());

							info_ts_id_1.setVisibility(View.VISIBLE);
							layout_ts_id.setVisibility(View.VISIBLE);
							layout_tsline_id.setVisibility(View.VISIBLE);

						}

						// The picture field holds comma-separated image addresses; "a.jpg,b.jpg"
						// splits into two banner entries, and a value with no comma gives one.
						String[] mScenicareaPic = mScenicSpotInfo
								.getScenicspotPic().split(",");
						rly_txt_25.setText(mScenicSpotInfo.getScenicspotTraffic());
						bestPlaySeason.setText(mScenicSpotInfo.getBestPlaySeason());
						text_info_id.setText(mScenicSpotInfo
								.getScenicspotSummary());

						// length() counts the characters now set; a summary over 80 characters
						// shows the expand arrow, and shorter ones hide it.
						if (text_info_id.length() <= 80) {
							img_info_id.setVisibility(View.GONE);
						} else {
							img_info_id.setVisibility(View.VISIBLE);
						}

						text_info_address.setText(mScenicSpotInfo
								.getScenicspotAddress());
						text_scenicspotFee.setText(mScenicSpotInfo
								.getScenicspotFee());
						text_scenicspotTotalTime.setText(mScenicSpotInfo
								.getScenicspotTotalTime());
						// A start of "08:00" and an end of "17:30" display as "08:00-17:30".
						String time = mScenicSpotInfo.getScenicspotStarttime()
								+ "-" + mScenicSpotInfo.getScenicspotEndtime();

						text_scenicspotTime.setText(time);

						sourceSpotid = mScenicSpotInfo.getSourceSpotid();

						// Cleared first so that a second reply replaces the banner images instead
						// of adding to them.
						mAdInfoList.clear();
						for (int i = 0; i < mScenicareaPic.length; i++) {
							AdInfo mAdInfo = new AdInfo();
							mAdInfo.setAdvImg(mScenicareaPic[i]);
							mAdInfoList.add(mAdInfo);
						}

						mAdBannerView.init(mHandler, mAdInfoList);
					}
					break;
				} else if (msg.obj instanceof ScenicAreaInfoHandler) {
					//景区详情
					ScenicAreaInfoHandler mScenicAreaInfoHandler = (ScenicAreaInfoHandler) msg.obj;
					// Kept in a field; the area reply is needed for the spot list even when a spot
					// is being shown.
					mScenicAreaInfo = mScenicAreaInfoHandler.getScenicAreaInfo();

					if (mScenicAreaInfo != null) {

						// Header and facts come from the area only in area mode; in spot mode the
						// spot reply fills them.
						if ("0".equals(type)) {
							latitude = mScenicAreaInfo.getScenicareaLat();
							longitude = mScenicAreaInfo.getScenicareaLon();
							scenicName = mScenicAreaInfo.getScenicareaName();
							mHeadTitleTv.setText(scenicName);

							rly_txt_25.setText(mScenicAreaInfo.getScenicareaTraffic());
							bestPlaySeason.setText(mScenicAreaInfo.getBestPlaySeason());
							
							
							text_info_id.setText(mScenicAreaInfo
									.getScenicareaSummary());

							if (text_info_id.length() <= 80) {
								img_info_id.setVisibility(View.GONE);
							} else {
								img_info_id.setVisibility(View.VISIBLE);
							}

							text_info_address.setText(mScenicAreaInfo
									.getScenicareaAddress());
							text_scenicspotFee.setText(mScenicAreaInfo
									.getScenicareaFee());
							text_scenicspotTotalTime
									.setText(mScenicAreaInfo
											.getScenicareaTotalTime());
							String time = mScenicAreaInfo
									.getScenicareaStarttime()
									+ "-"
									+ mScenicAreaInfo.getScenicareaEndtime();

							text_scenicspotTime.setText(time);

							sourceSpotid = mScenicAreaInfo.getSourceSpotid();
							
							if (mScenicAreaInfo.getExt3() != null
									&& mScenicAreaInfo.getExt3().trim()
											.length() > 1) {
								info_hd_id_1.setText(mScenicAreaInfo.getExt3());

								info_hd_id_1.setVisibility(View.VISIBLE);
								layout_hd_id.setVisibility(View.VISIBLE);
								layout_hdline_id.setVisibility(View.VISIBLE);
							}

							if (mScenicAreaInfo.getExt4() != null
									&& mScenicAreaInfo.getExt4().trim()
											.length() > 1) {

								info_ts_id_1.setText(mScenicAreaInfo.getExt4());

								info_ts_id_1.setVisibility(View.VISIBLE);
								layout_ts_id.setVisibility(View.VISIBLE);
								layout_tsline_id.setVisibility(View.VISIBLE);

							}

							String[] mScenicareaPic = mScenicAreaInfo
									.getScenicareaPic().split(",");
							mAdInfoList.clear();
							for (int i = 0; i < mScenicareaPic.length; i++) {
								AdInfo mAdInfo = new AdInfo();
								mAdInfo.setAdvImg(mScenicareaPic[i]);
								mAdInfoList.add(mAdInfo);
							}

							mAdBannerView.init(mHandler, mAdInfoList);
						}					
						
				// Runs for every type once the area info is non-null, so the recommended spots
				// below always belong to the area. UPDATE_VIEW is queued rather than handled
				// inline, so the refresh runs after this message finishes.
				scenicSpotList.clear();
				scenicSpotList.addAll(mScenicAreaInfo.getScenicSpotList());
				 mHandler.sendEmptyMessage(UPDATE_VIEW);
					}
				}
				break;
			// A failure of either request shows the server message and closes the screen.
			case HANDLER_GET_VIEW_DETAIL_FAIL:
				ToastUtil.show(ScenicDetailInfoActivity.this, msg.obj.toString());
				finish();
				break;
			// Notify the adapter first so the rows measured for the new height are the new ones,
			// then scroll to the top, since the list growing inside the ScrollView can shift the
			// view.
			case UPDATE_VIEW:
				if (mSpotsRecommendAdapter != null) {

					mSpotsRecommendAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(info_list_id_3);
				}
				context_id.scrollTo(0, 0);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views in it.
		setContentView(R.layout.activity_view_detail_info2);
		// initData must run before initViewData, which sends the ids and branches on type.
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {

		mScenicareaId = getIntent().getStringExtra("scenicareaId");
		type = getIntent().getStringExtra("type");
		
		// mScenicspotId stays null in area mode.
		if (!"0".equals(type)) {
			mScenicspotId = getIntent().getStringExtra("scenicspotId");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.iv_head_title);
		// The header bar is made transparent.
		findViewById(R.id.rl_head).setBackgroundColor(
				Color.TRANSPARENT);
		mTopLayout = (FrameLayout) findViewById(R.id.fl_top);
		mAdBannerView = (AdBannerInfoView) findViewById(R.id.banner_view);
		
		img_info_maps = (ImageView) findViewById(R.id.rly_img_2);
		text_info_address = (TextView) findViewById(R.id.rly_txt_2);
		
		text_info_id = (TextView) findViewById(R.id.text_info_id);
		
		text_scenicspotFee = (TextView) findViewById(R.id.rly_txt_23);
		text_scenicspotTotalTime = (TextView) findViewById(R.id.rly_txt_22);
		text_scenicspotTime = (TextView) findViewById(R.id.rly_txt_24);
		//bestPlaySeason
		bestPlaySeason = (TextView) findViewById(R.id.rly_txt_21);
		rly_txt_25 = (TextView) findViewById(R.id.rly_txt_25);
		img_info_id = (ImageView) findViewById(R.id.img_info_id);
		
		ly_text_id = (LinearLayout) findViewById(R.id.ly_text_id);

		info_list_id_1 = (ListView) findViewById(R.id.info_list_id_1);
		info_list_id_2 = (ListView) findViewById(R.id.info_list_id_2);
		info_list_id_3 = (ListView) findViewById(R.id.info_list_id_3);

		layout_hd_id = (LinearLayout) findViewById(R.id.layout_hd_id);
		layout_ts_id = (LinearLayout) findViewById(R.id.layout_ts_id);

		layout_hdline_id = findViewById(R.id.layout_hdline_id);
		layout_tsline_id = findViewById(R.id.layout_tsline_id);

		info_hd_id_1 = (TextView) findViewById(R.id.info_hd_id_1);

		info_ts_id_1 = (TextView) findViewById(R.id.info_ts_id_1);

		//默认指向景点概述
		context_id = (ScrollView) findViewById(R.id.context_id);
		// Binds the tab views and applies the starting tab highlight.
		DetailInfoNav();
	}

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

	/**
	 * Tab 1 shows its arrow and checked background, tab 3 likewise, and any other value highlights
	 * tab 2; the unselected tabs get the plain background.
	 */
	private void initBgIcons(int pagers_1){
		if(pagers_1 == 1){
			
			nav_imgspit_id_002.setVisibility(View.VISIBLE);
			nav_imgspit_id_001.setVisibility(View.INVISIBLE);
			
			nav_imgjt_id_001.setVisibility(View.VISIBLE);
			nav_imgjt_id_002.setVisibility(View.INVISIBLE);
			nav_imgjt_id_003.setVisibility(View.INVISIBLE);
			
			nav_lybg_001.setBackgroundColor(getResources().getColor(R.color.common_bg_1_check));
			nav_lybg_002.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
			nav_lybg_003.setBackgroundColor(getResources().getColor(R.color.common_bg_1));

		}else if(pagers_1 == 3){
			
			nav_imgspit_id_001.setVisibility(View.VISIBLE);
			nav_imgspit_id_002.setVisibility(View.INVISIBLE);
			
			nav_imgjt_id_001.setVisibility(View.INVISIBLE);
			nav_imgjt_id_002.setVisibility(View.INVISIBLE);
			nav_imgjt_id_003.setVisibility(View.VISIBLE);
			
			nav_lybg_001.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
			nav_lybg_002.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
			nav_lybg_003.setBackgroundColor(getResources().getColor(R.color.common_bg_1_check));
	}else{
			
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
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initViewData() {
		// The top banner is 0.673 of the screen width tall; on a 1080 px wide screen that is (int)
		// 726.84 = 726 px.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕的宽和高
		int width = (int) (dm.widthPixels * 0.673);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, width);
		mTopLayout.setLayoutParams(mParams);

		// The same map is reused: the area request is serialized before scenicspotId is added, so
		// it carries only scenicareaId, while the spot request carries both ids.
		Map<String, String> map = new HashMap<String, String>();
		map.put("scenicareaId", mScenicareaId);
		// Hidden in notify when a reply arrives.
		showProgressDialog(getString(R.string.loading));
		DataRequest.instance().request(Urls.getScenicAreaDetailUrl(), this,
				HttpRequest.POST_JSON, GET_SCENIC_DETAIL_REQUEST,
				new ScenicAreaInfoHandler(),
				APPUtils.getRequestParam(this, map));
		
		if (!"0".equals(type)) {
			map.put("scenicspotId", mScenicspotId);
			String json = APPUtils.getRequestParam(this, map);
			// 获取景点详情

			DataRequest.instance().request(Urls.getScenicSpotDetailUrl(), this,
					HttpRequest.POST_JSON, GET_VIEW_DETAIL_REQUEST,
					new ScenicSpotInfoHandler(), json);
		}else{
			// In area mode the third tab is labelled as the area's surroundings.
			nav_title_3.setText("景区周边");
		}
		// The adapters are set up after the requests are sent. Replies are only handled through
		// mHandler on the main thread, so they cannot be processed until onCreate returns, and the
		// adapters exist by then.
		mSpotsRecommendAdapter = new SpotsRecommendAdapterExt(this, info_list_id_3, scenicSpotList);

	    mSpotsRecommendListAdapter1 = new SpotsRecommendListAdapterExt(this, scenicSpotExtList1);
	    
	    mSpotsRecommendListAdapter2 = new SpotsRecommendListAdapterExt(this, scenicSpotExtList2);
	    
	    info_list_id_3.setAdapter(mSpotsRecommendAdapter);
	    info_list_id_1.setAdapter(mSpotsRecommendListAdapter1);
	    info_list_id_2.setAdapter(mSpotsRecommendListAdapter2);
	}

	@Override
	protected void initEvent() {
		// Every clickable view reports to onClick, which tells them apart by identity.
		mBackIv.setOnClickListener(this);
		img_info_maps.setOnClickListener(this);
		
		text_info_address.setOnClickListener(this);
		
		nav_title_1.setOnClickListener(this);
		nav_title_2.setOnClickListener(this);
		nav_title_3.setOnClickListener(this);
		
		nav_lybg_001.setOnClickListener(this);
		nav_lybg_002.setOnClickListener(this);
		nav_lybg_003.setOnClickListener(this);
		
		img_info_id.setOnClickListener(this);
		
		ly_text_id.setOnClickListener(this);
		
		common_ly_id_1.setOnClickListener(this);
		info_list_id_3.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button and common_ly_id_1 both close the screen.
		if (v == mBackIv || v == common_ly_id_1) {
			finish();
		} else if (v == img_info_maps || v == text_info_address) {
			Intent intent = new Intent(ScenicDetailInfoActivity.this,
					MapActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("scenicName", scenicName);
			startActivity(intent);
		}else if (v == nav_title_1 || v == nav_lybg_001) {
			Intent intent = new Intent(this, ScenicReflectActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("scenicareaId", mScenicareaId);

			if (!"0".equals(type)) {
				intent.putExtra("scenicspotId", mScenicspotId);
			}
			startActivity(intent);
			
		
		}else if (v == nav_title_2 || v == nav_lybg_002) {
			// The middle tab starts another instance of this same activity with the same extras.
			Intent intent = new Intent(this, ScenicDetailInfoActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("scenicareaId", mScenicareaId);

			if (!"0".equals(type)) {
				intent.putExtra("scenicspotId", mScenicspotId);
			}

			startActivity(intent);
			
		}else if (v == nav_title_3 || v == nav_lybg_003) {
			Intent intent = new Intent(this, ScenicPerimeterActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("scenicareaId", mScenicareaId);

			if (!"0".equals(type)) {
				intent.putExtra("scenicspotId", mScenicspotId);
			}

			startActivity(intent);
		
		}else if (v == img_info_id || v == ly_text_id) {
			
			// Expanding removes the ellipsis and the single-line limit; collapsing goes back to
			// four lines ending in an ellipsis.
			if (flag == false) {
				text_info_id.setEllipsize(null);
				text_info_id.setSingleLine(false);
				flag = true;
				statusbtn = true;
			} else {
				text_info_id.setMaxLines(4);
				text_info_id.setEllipsize(TextUtils.TruncateAt.END);
				flag = false;
				statusbtn = false;
			}
			// The arrow drawable follows the new state: split_2 when expanded, split_1 when
			// collapsed.
			if(statusbtn){
				img_info_id.setBackgroundResource(R.drawable.nav_info_split_2);
			}else{
				img_info_id.setBackgroundResource(R.drawable.nav_info_split_1);
			}
		
		} 
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// Hides the dialog on each reply, so in spot mode the first of the two replies closes it.
		hideProgressDialog();
		if (GET_VIEW_DETAIL_REQUEST.equals(action) || GET_SCENIC_DETAIL_REQUEST.equals(action)) {
			// "000000" is the success code; the parsed object or the error message is posted to
			// mHandler so that all view updates run on the main thread.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_VIEW_DETAIL_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_VIEW_DETAIL_FAIL, resultMsg));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same list the adapter shows; a spot with an empty id does nothing.
		String scenicspotId = scenicSpotList.get(position).getScenicspotId();
		if (StringUtils.stringIsEmpty(scenicspotId)) {

		} else {
			// A recommended row always opens as a spot ("1"), whatever mode this screen is in.
			String type = "1";
			Intent intent = new Intent(this, ScenicReflectActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("scenicareaId", mScenicareaId);
			intent.putExtra("scenicspotId", scenicspotId);
			startActivity(intent);
		}
	}

}
