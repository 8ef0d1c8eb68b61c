/*
 * Shows a trip on a Baidu map, with one marker per scenic spot, going day by day in list order.
 * initData reads the day list from the intent extras, and initViewData places the markers and
 * moves the map to the first spot that has a usable position. The MapView is forwarded onResume,
 * onPause and onDestroy, and the shared marker icon is recycled after the map is destroyed.
 */
package com.norlaza.itp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.norlaza.itp.R;
import com.norlaza.itp.entity.TourDayInfo;
import com.norlaza.itp.entity.TourScenicAreaInfo;

import java.util.ArrayList;

/**
 * 
 * 查看路线：在地图上按游玩顺序标出行程中每一天的景点（TripDetailActivity 传入 "tourDayInfoList"）
 * 
 */
public class SeeRouteActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mBackIbtn;
	private TextView mHeadTitleTv;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Starts as an empty list, so with no extra the loop adds nothing and the map is not moved.
	 */
	private ArrayList<TourDayInfo> mTourDayInfoList = new ArrayList<TourDayInfo>();

	/** 景点图标，onDestroy 时回收 */
	BitmapDescriptor mMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_route);
		// Runs before initView because it only reads intent extras and touches no views.
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		Bundle b = getIntent().getExtras();
		if (b != null && b.getSerializable("tourDayInfoList") != null) {
			mTourDayInfoList = (ArrayList<TourDayInfo>) b.getSerializable("tourDayInfoList");
		}
	}

	@Override
	protected void initView() {
		mBackIbtn = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void initViewData() {
		mHeadTitleTv.setText(getString(R.string.trip_title));
		// 按天、按游玩顺序添加景点标记，地图移到第一个景点
		LatLng first = null;
		int index = 0;
		for (TourDayInfo day : mTourDayInfoList) {
			// Days that are null or have no spot list are skipped without stopping the loop.
			if (day == null || day.getTourScenicAreaList() == null) {
				continue;
			}
			for (TourScenicAreaInfo area : day.getTourScenicAreaList()) {
				LatLng latLng = getLatLng(area);
				// Spots with bad coordinates are skipped and do not consume a zIndex value.
				if (latLng == null) {
					continue;
				}
				if (first == null) {
					first = latLng;
				}
				// zIndex counts placed markers in visit order: the first placed spot gets 0, the
				// next gets 1, and so on across days.
				OverlayOptions ooMarker = new MarkerOptions().position(latLng).icon(mMarkerIcon).zIndex(index++);
				mBaiduMap.addOverlay(ooMarker);
			}
		}
		if (first != null) {
			// If no spot had valid coordinates, the map's view is left as it was.
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(first));
		}
	}

	/**
	 * 景点坐标，经纬度为空或不是数字时返回 null
	 */
	private LatLng getLatLng(TourScenicAreaInfo area) {
		try {
			// Latitude comes first, then longitude. A null value or a non-numeric string throws
			// from parseDouble, and the catch turns that into null.
			return new LatLng(Double.parseDouble(area.getScenicareaLat()), Double.parseDouble(area.getScenicareaLon()));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void initEvent() {
		mBackIbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIbtn) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// The icon is recycled only after the MapView that drew the markers has been destroyed.
		mMarkerIcon.recycle();
	}
}
