/*
 * Offers a single blank-string check; for example, "  " counts as empty.
 */
package com.norlaza.itp.jpush;

/**
 * 推送消息用的小工具
 */
public class ExampleUtil {

	/**
	 * null、空串或只有空白算空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
