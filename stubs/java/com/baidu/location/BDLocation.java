/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not available here:
 * BDLocation, one position fix (city, city code, latitude, longitude) as LocationClient delivers it.
 */
package com.baidu.location;

public class BDLocation {

	private final String mCity;
	private final String mCityCode;
	private final double mLatitude;
	private final double mLongitude;

	public BDLocation(String city, String cityCode, double latitude, double longitude) {
		mCity = city;
		mCityCode = cityCode;
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
