/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not available here:
 * LocationClient, the device's position source. start() delivers to the registered listeners, on
 * the main thread as the real client calls back, a BDLocation read from a setting: the system
 * properties baidu.location.city, baidu.location.cityCode, baidu.location.latitude and
 * baidu.location.longitude, or setLocation(...); by default 厦门 (city code "194", 24.479, 118.089),
 * a city the stub server's seed data holds. With a scan span of 1000 ms or more the fix is
 * delivered again every span until stop(), as the real client does.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String DEFAULT_CITY = "厦门";
	public static final String DEFAULT_CITY_CODE = "194";
	public static final double DEFAULT_LATITUDE = 24.479;
	public static final double DEFAULT_LONGITUDE = 118.089;

	private static BDLocation sLocation;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && mOption.getScanSpan() >= 1000) {
				mHandler.postDelayed(this, mOption.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** 设置定位结果（城市、城市编码、纬度、经度）；传入null恢复为系统属性或默认值 */
	public static synchronized void setLocation(BDLocation location) {
		sLocation = location;
	}

	/** 当前的定位结果：setLocation设置的，否则读系统属性，缺省为厦门 */
	public static synchronized BDLocation currentLocation() {
		if (sLocation != null) {
			return sLocation;
		}
		return new BDLocation(System.getProperty("baidu.location.city", DEFAULT_CITY),
				System.getProperty("baidu.location.cityCode", DEFAULT_CITY_CODE),
				Double.parseDouble(System.getProperty("baidu.location.latitude", "" + DEFAULT_LATITUDE)),
				Double.parseDouble(System.getProperty("baidu.location.longitude", "" + DEFAULT_LONGITUDE)));
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mDeliver);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mDeliver);
	}

	public boolean isStarted() {
		return mStarted;
	}
}
