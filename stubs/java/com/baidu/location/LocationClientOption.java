/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not available here:
 * LocationClientOption, kept as the app sets it (the scan span decides repeated fixes).
 */
package com.baidu.location;

public class LocationClientOption {

	private boolean mOpenGps;
	private boolean mNeedAddress;
	private String mAddrType;
	private String mCoorType;
	private int mScanSpan;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		mNeedAddress = needAddress;
	}

	public void setAddrType(String addrType) {
		mAddrType = addrType;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	/** 小于1000毫秒则只定位一次，否则按此间隔定时定位 */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public int getScanSpan() {
		return mScanSpan;
	}

	public String getCoorType() {
		return mCoorType;
	}
}
