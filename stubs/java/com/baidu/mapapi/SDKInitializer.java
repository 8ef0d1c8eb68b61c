/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: SDKInitializer.
 * The map is a renderer; this stand-in draws nothing and only keeps what the app sets.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	/** 是否已初始化（供测试读取） */
	public static boolean isInitialized() {
		return sContext != null;
	}
}
