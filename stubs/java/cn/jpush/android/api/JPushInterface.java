/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which is not available here: JPushInterface.
 * No push service runs; the calls only keep what the app set.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean sDebugMode;
	private static boolean sInited;

	public static void setDebugMode(boolean debugMode) {
		sDebugMode = debugMode;
	}

	public static void init(Context context) {
		sInited = true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** 是否已初始化（供测试读取） */
	public static boolean isInited() {
		return sInited;
	}

	public static boolean isDebugMode() {
		return sDebugMode;
	}
}
