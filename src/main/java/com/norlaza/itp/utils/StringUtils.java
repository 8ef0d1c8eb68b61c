/*
 * Static string helpers for blank checks, mobile number validation, formatting and comparing
 * dates, mapping an option index to a letter, and random UUIDs.
 */
package com.norlaza.itp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、手机号、日期、测试题答案
 */
public class StringUtils {

	/**
	 * Eleven digits in all: a 1, then a digit from 3 to 9, then nine more digits.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null、空串或全是空白都算空
	 */
	public static boolean stringIsEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 手机号码：1开头，第二位3-9，共11位数字；为空或格式不对返回false
	 */
	public static boolean isMobileNO(String mobiles) {
		if (stringIsEmpty(mobiles)) {
			return false;
		}
		// The number is trimmed before matching, so surrounding spaces are accepted.
		return MOBILE.matcher(mobiles.trim()).matches();
	}

	/**
	 * 按格式取当前时间，如 "yyyy-MM-dd"
	 */
	public static String getCurrentTime(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	/**
	 * 比较两个 yyyy-MM-dd 日期：date1 晚于 date2 返回1，早于返回-1，相同或无法解析返回0
	 */
	public static int compareDate(String date1, String date2) {
		// A new formatter is made on each call because SimpleDateFormat instances hold mutable
		// parsing state.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			Date d1 = df.parse(date1);
			Date d2 = df.parse(date2);
			if (d1.getTime() > d2.getTime()) {
				return 1;
			} else if (d1.getTime() < d2.getTime()) {
				return -1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 测试题选项位置转答案字母：0→"A"，1→"B"……
	 */
	public static String getAnswer(int position) {
		// Plain char arithmetic from 'A': position 2 gives 'A' + 2 = "C".
		return String.valueOf((char) ('A' + position));
	}

	public static String getUUid() {
		return UUID.randomUUID().toString();
	}
}
