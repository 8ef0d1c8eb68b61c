/*
 * Shows one scenic spot's detail page: it reads the spot id from the launching intent, posts it as
 * a JSON request, and fills the address, summary, title and a picture banner when the reply
 * arrives. Replies come back through notify, which hands them to mHandler, so the views are
 * updated inside handleMessage. A failed reply shows its message and closes the page. The map
 * button forwards the coordinates and name kept from a successful reply to MapActivity, so before
 * a reply arrives those extras are null.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.AdInfo;
import com.norlaza.itp.entity.ScenicSpotInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ScenicSpotInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.AdBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewDetailActivity extends BaseActivity implements View.OnClickListener ,IRequestListener {

	/**
	 * 广告列表
	 */
	private AdBannerView mAdBannerView;
	/**
	 * Cleared before each refill in handleMessage, so the banner gets only the latest reply's
	 * pictures.
	 */
	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	private String longitude;		//景区经度
	private String latitude;		//景区纬度
	private String mScenicspotId; //景区id
	private TextView mAddressTv,mIntroductionTv;//地址、简介
	private ImageView mMapIv; // 查看地图
	private TextView mHeadTitleTv; // 标题
	private ImageButton mBackIv; // 返回
	private FrameLayout mTopLayout; // 顶部
	private String scenicName;//景区名称
	private static final String GET_VIEW_DETAIL_REQUEST = "get_view_detail_request";
	private static final int HANDLER_GET_VIEW_DETAIL_SUCCESS = 1;
	private static final int HANDLER_GET_VIEW_DETAIL_FAIL = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_detail);
		
		// Order matters here. The id must be read before initViewData sends it, and initView must
		// find mTopLayout before initViewData resizes it.
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		mScenicspotId = getIntent().getStringExtra("scenicspotId");
	}

	@Override
	protected void initView() {
		// 返回
		mBackIv = (ImageButton) findViewById(R.id.iv_head_back);
		// 标题
		mHeadTitleTv = (TextView) findViewById(R.id.iv_head_title);
		mHeadTitleTv.setTextColor(Color.WHITE);
		// 顶部透明
		findViewById(R.id.rl_head).setBackgroundColor(Color.TRANSPARENT);
		// 顶部
		mTopLayout = (FrameLayout) findViewById(R.id.fl_top);
		mAdBannerView = (AdBannerView) findViewById(R.id.banner_view);
		mAddressTv=(TextView) findViewById(R.id.tv_address);
		mIntroductionTv=(TextView) findViewById(R.id.tv_introduction);
		mMapIv=(ImageView) findViewById(R.id.iv_map);
	}

	@Override
	protected void initViewData() {
		/**
		 * 顶部广告，根据分辨率修改高度
		 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The banner height is 0.673 of the screen width, cast down: a 1080-pixel-wide screen
		// gives 726.84, so the banner is 726 pixels tall. Although the variable is named width,
		// its value is used as the height.
		int width = (int) (dm.widthPixels * 0.673);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
		mTopLayout.setLayoutParams(mParams);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("scenicspotId", mScenicspotId);
		// The request body is built from the id under the key "scenicspotId". The progress dialog
		// shown next is hidden again in notify.
		String json = APPUtils.getRequestParam(this, map);
		showProgressDialog(getString(R.string.loading));
    	DataRequest.instance().request(Urls.getScenicSpotDetailUrl(), this, HttpRequest.POST_JSON, GET_VIEW_DETAIL_REQUEST, new ScenicSpotInfoHandler(), json);
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this); // 返回
		mMapIv.setOnClickListener(this); // 地图
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			finish();
		} else if (v==mMapIv) {
			Intent intent=new Intent(this, MapActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("scenicName", scenicName);
			startActivity(intent);
		}
	}
	
	
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
	        case HANDLER_GET_VIEW_DETAIL_SUCCESS:
	        	ScenicSpotInfoHandler mScenicSpotInfoHandler=(ScenicSpotInfoHandler)msg.obj;
	        	ScenicSpotInfo mScenicSpotInfo=mScenicSpotInfoHandler.getScenicSpotInfo();
	        	if (mScenicSpotInfo!=null) {
					latitude=mScenicSpotInfo.getScenicspotLat();
					longitude=mScenicSpotInfo.getScenicspotLon();
					scenicName=mScenicSpotInfo.getScenicspotName();
					mAddressTv.setText(mScenicSpotInfo.getScenicspotAddress());
					mIntroductionTv.setText(mScenicSpotInfo.getScenicspotSummary());
					mHeadTitleTv.setText(scenicName);
					// The picture field is a comma-separated list, so "a.jpg,b.jpg" yields two
					// banner entries, each AdInfo carrying one image.
					String[] mScenicareaPic=mScenicSpotInfo.getScenicspotPic().split(",");
					mAdInfoList.clear();
					for (int i = 0; i < mScenicareaPic.length; i++) {
						AdInfo mAdInfo=new AdInfo();
						mAdInfo.setAdvImg(mScenicareaPic[i]);
						mAdInfoList.add(mAdInfo);
					}
					// The banner receives this same handler; messages with any other what value
					// fall through this switch and do nothing.
					mAdBannerView.init(mHandler,mAdInfoList);
				}
	        	break;
	        case HANDLER_GET_VIEW_DETAIL_FAIL:
	        	// Shows the resultMsg passed from notify, then leaves the page because there is
	        	// nothing to display.
	        	ToastUtil.show(ViewDetailActivity.this, msg.obj.toString());
        		finish();
	        	break;
	        }
		}
		
	};

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		hideProgressDialog();
		if (GET_VIEW_DETAIL_REQUEST.equals(action)) {
			// Only the result code "000000" is treated as success; any other code goes to the fail
			// branch with resultMsg as the message object. Replies for other actions are ignored,
			// apart from the dialog being hidden.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_VIEW_DETAIL_SUCCESS, obj));
			}else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_VIEW_DETAIL_FAIL, resultMsg));
			}
		}
	}
}
