/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not available here:
 * BDLocationListener, the callback LocationClient delivers fixes to.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
