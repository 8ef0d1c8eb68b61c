/*
 * Returns the current time as decimal milliseconds since the epoch.
 */
package com.norlaza.itp.utils;

import java.util.Date;

public class DateUtils {
	//从1970年1月1日起的毫秒
	public static String getDate(){
		return String.valueOf(new Date().getTime());
	}

}
