/*
 * Holds app-wide constants: an image storage directory, a terminal type, an RSA public key string,
 * travel parameter names, result codes, an edit field length limit and share parameters.
 */
package com.norlaza.itp.utils;

import android.os.Environment;

/**
 * APP_PIC_STORAGE_PATH is computed once, when the class loads, from the external storage
 * directory, and it ends with a slash.
 */
public class ConstantUtil {
	/**
	 * 应用图片存储目录
	 */
	public static final String APP_PIC_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XiaoQ/";
	/**
	 * 当前终端类型
	 */
	public static final String TERMINAL_TYPE = "Android";
	/**
	 * RSA加密的公钥
	 */
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtR9N0NtO+gCRLe59iJIAKH/SmH9KRC7tEfr1FtrUTmu46VLSzr49ZGyb1j6jOyD93TI8nzhmHRXeWV6Blx1rGHrWZM/QEDYTD/Yyw2g7AsIFAbjW+SLG1IspDiUfcxXfidBPClJzD1Ewm9yJQxx6Kt13A8s08jBbPkwYLiEQFpwIDAQAB";
	/**
	 * 旅行类型
	 */
	public static final String TRAVEL_TYPE = "traveType";
	/**
	 * 旅行天数
	 */
	public static final String TRAVEL_DAYS = "traveDays";
	/**
	 * 返回标识 成功返回标识
	 */
	public static final String RESULT_SUCCESS = "000000";
	/**
	 * 返回标识 失败返回标识
	 */
	public static final String RESULT_FAIL = "-1";
	/**
	 * 编辑框的最大长度
	 */
	public static final int EDIT_NAME_MAX_SIZE = 32;
	
	/**
	 * UM-Share参数
	 */
	public static final String UM_APP_ID ="YOUR_WX_APP_ID";
	/**
	 * UM-Share参数
	 */
	public static final String UM_APP_SECRET ="YOUR_WX_APP_SECRET";
	
}
