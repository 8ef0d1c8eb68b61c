/*
 * Takes the latitude, longitude and scenicName strings from the intent, parses the coordinates,
 * moves the Baidu map to that point and adds one marker titled with the name. When parsing fails,
 * only the bare map is shown. MapView's own resume, pause and destroy calls are forwarded from the
 * matching activity lifecycle methods.
 */
package com.norlaza.itp.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.norlaza.itp.R;

/**
 * 地图：以传入的经纬度（latitude、longitude，bd09ll）为中心，标出名为 scenicName 的景区/景点；
 * 经纬度为空（详情还没返回时）只显示地图
 */
public class MapActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private String latitude;
	private String longitude;
	private String scenicName;

	/**
	 * Created while the field is initialised, before onCreate runs; it is recycled in onDestroy.
	 */
	BitmapDescriptor loc_icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_marker);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		scenicName = getIntent().getStringExtra("scenicName");
	}

	@Override
	protected void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void initViewData() {
		LatLng mylatLng;
		try {
			// parseDouble throws NullPointerException on a missing extra and NumberFormatException
			// on bad text; both are RuntimeExceptions, so either one leaves the map without
			// centering or a marker.
			mylatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		} catch (RuntimeException e) {
			// 没有坐标
			return;
		}
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mylatLng));
		mBaiduMap.addOverlay(new MarkerOptions().position(mylatLng).icon(loc_icon)
				.title(scenicName).zIndex(0));
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map view is paused before super.onPause and destroyed before super.onDestroy, the
		// reverse of the order used in onResume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// The marker bitmap is freed only after the map that draws it has been destroyed.
		loc_icon.recycle();
	}
}
