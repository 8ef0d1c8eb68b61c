/*
 * Gathers static helpers that build JSON request bodies by reflection, read device and version
 * details, convert sizes and digits, and move a trip between its day-by-day form and the flat list
 * used for route editing. getTourInfoList flattens days into heading and spot rows marked by
 * TYPE_DAY and TYPE_SCENIC. getTourInfo makes a spot row for a newly added area, and
 * getTourlineInfo rebuilds the days from the edited list, renumbering them.
 */
package com.norlaza.itp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.TourDayInfo;
import com.norlaza.itp.entity.TourInfo;
import com.norlaza.itp.entity.TourScenicAreaInfo;
import com.norlaza.itp.entity.TourlineInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用工具：请求参数、设备信息、屏幕尺寸，以及行程在"天+景点"与调整路线用的平铺列表之间的转换
 */
public class APPUtils {

	/** 平铺列表里"天"的标题行 */
	private static final String TYPE_DAY = "0";
	/** 平铺列表里的景点行 */
	private static final String TYPE_SCENIC = "1";

	/**
	 * 生成POST_JSON的请求体：Map取其键值，实体取其字段（字段名为键，列表为数组，null为""），
	 * 字符串原样作为请求体，空串为"{}"
	 */
	public static String getRequestParam(Context context, Object param) {
		if (param == null) {
			return "{}";
		}
		if (param instanceof String) {
			return StringUtils.stringIsEmpty((String) param) ? "{}" : (String) param;
		}
		try {
			return toJson(param).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "{}";
		}
	}

	/**
	 * Recursively maps a value to a JSON value: strings, numbers and booleans pass through, and
	 * maps become objects keyed by String.valueOf of each key. Collections become arrays, and any
	 * other object becomes an object made of its instance fields.
	 */
	private static Object toJson(Object value) throws Exception {
		if (value == null) {
			return "";
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		if (value instanceof Map) {
			JSONObject obj = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				obj.put(String.valueOf(e.getKey()), toJson(e.getValue()));
			}
			return obj;
		}
		if (value instanceof Collection) {
			JSONArray arr = new JSONArray();
			for (Object item : (Collection<?>) value) {
				arr.put(toJson(item));
			}
			return arr;
		}
		JSONObject obj = new JSONObject();
		// Walks from the concrete class up toward Object, so a field declared in a subclass is put
		// first and the has check skips a same-named superclass field.
		for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || obj.has(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				obj.put(f.getName(), toJson(f.get(value)));
			}
		}
		return obj;
	}

	/**
	 * 设备标识：ANDROID_ID，取不到时用本机保存的UUID
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtils.stringIsEmpty(id)) {
			id = ConfigManager.instance().getUUID();
		}
		return id;
	}

	/**
	 * 当前版本号（versionName），用于和服务器的appVersion比较
	 */
	public static String getVersion(Context context) {
		return getVersionName(context);
	}

	/**
	 * 比较两个版本号：按"."分段，逐段比较开头的数字（"1.10"比"1.9"新），缺少的段按0计；
	 * 返回正数表示v1较新，0表示相同，负数表示v2较新
	 */
	public static int compareVersion(String v1, String v2) {
		// Both arguments must be non-null, because trim and split are called on them directly.
		String[] a = v1.trim().split("\\."), b = v2.trim().split("\\.");
		for (int i = 0; i < a.length || i < b.length; i++) {
			String x = versionPart(a, i), y = versionPart(b, i);
			// Parts are compared as digit strings without leading zeros, so a longer string is the
			// larger number and equal lengths compare as text. For example, "10" against "9" gives
			// 2-1=1, and "1.0" against "1" gives 0 because "0" reduces to "". Only the sign of the
			// result is meaningful.
			int c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** 第i段开头的数字，去掉前导0（没有该段时为""，即0） */
	private static String versionPart(String[] parts, int i) {
		// The dotall pattern matches the whole part and keeps only its leading digits: "2beta"
		// gives "2", "007" gives "7", and "beta" gives "", which counts as 0.
		return i < parts.length ? parts[i].replaceFirst("(?s)^0*(\\d*).*", "$1") : "";
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 屏幕分辨率，如 "480*800"
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel; for
		// example, 3dp at density 1.5 is 4.5, and adding 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 行程的天和景点平铺成一个列表：每天先一行type为"0"的标题（tourSort为第几天），
	 * 后面是当天的景点，景点行带当天的城市，拖动时据此只在同一城市内移动
	 */
	public static ArrayList<TourInfo> getTourInfoList(List<TourDayInfo> tourDayList) {
		ArrayList<TourInfo> list = new ArrayList<TourInfo>();
		if (tourDayList == null) {
			return list;
		}
		for (TourDayInfo day : tourDayList) {
			// A null city code becomes "", so the heading and spot rows of a day carry a non-null
			// city to compare.
			String cityCode = day.getCityCode() == null ? "" : day.getCityCode();
			TourInfo head = new TourInfo();
			head.setType(TYPE_DAY);
			head.setTourDayId(day.getTourDayId());
			head.setTourlineId(day.getTourlineId());
			head.setTourSort(day.getTourSort());
			head.setCityCode(cityCode);
			head.setCityName(day.getCityName());
			list.add(head);
			// A day without a spot list still yields its heading row; for example, two days
			// holding two spots and none give heading, spot, spot, heading.
			if (day.getTourScenicAreaList() == null) {
				continue;
			}
			for (TourScenicAreaInfo area : day.getTourScenicAreaList()) {
				TourInfo row = new TourInfo();
				row.setType(TYPE_SCENIC);
				row.setTourDayId(day.getTourDayId());
				row.setTourlineId(day.getTourlineId());
				row.setTourSort(day.getTourSort());
				row.setCityCode(cityCode);
				row.setCityName(day.getCityName());
				row.setRouteId(area.getRouteId());
				row.setScenicareaId(area.getScenicareaId());
				row.setScenicareaName(area.getScenicareaName());
				row.setScenicareaLon(area.getScenicareaLon());
				row.setScenicareaLat(area.getScenicareaLat());
				row.setPrice(area.getPrice());
				row.setPlayTime(area.getPlayTime());
				row.setDuration(area.getDuration());
				row.setRouteDescription(area.getRouteDescription());
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * 由调整后的平铺列表重建行程的天：按列表顺序，每个标题行开始新的一天（依次为第1..n天），
	 * 其后的景点行归入这一天；天数随之更新
	 */
	public static TourlineInfo getTourlineInfo(TourlineInfo tourlineInfo, List<TourInfo> list) {
		List<TourDayInfo> days = new ArrayList<TourDayInfo>();
		TourDayInfo day = null;
		for (TourInfo t : list) {
			// A new day starts at each heading, and also at the first row when the list does not
			// begin with a heading. In that case the spot row supplies the day's id and city and
			// is also added as the day's first spot.
			if (day == null || TYPE_DAY.equals(t.getType())) {
				day = new TourDayInfo();
				day.setTourDayId(t.getTourDayId());
				day.setTourlineId(tourlineInfo.getTourlineId());
				day.setCityCode(t.getCityCode());
				day.setCityName(t.getCityName());
				// Days are renumbered by position whatever their old tourSort was; for example,
				// [heading, spot, spot, heading, spot] gives days "1" and "2", described as 第一天
				// and 第二天.
				day.setTourSort(String.valueOf(days.size() + 1));
				day.setTourDescription("第" + transition(day.getTourSort()) + "天");
				days.add(day);
				if (TYPE_DAY.equals(t.getType())) {
					continue;
				}
			}
			TourScenicAreaInfo area = new TourScenicAreaInfo();
			area.setRouteId(t.getRouteId());
			// Each spot takes its day id and city from the day it now falls under, so moving a row
			// across a heading reassigns it to that day.
			area.setTourDayId(day.getTourDayId());
			area.setCityCode(day.getCityCode());
			area.setScenicareaId(t.getScenicareaId());
			area.setScenicareaName(t.getScenicareaName());
			area.setScenicareaLon(t.getScenicareaLon());
			area.setScenicareaLat(t.getScenicareaLat());
			area.setPrice(t.getPrice());
			area.setPlayTime(t.getPlayTime());
			area.setDuration(t.getDuration());
			area.setRouteDescription(t.getRouteDescription());
			day.addScenicAreaList(area);
		}
		// The passed tourline is changed in place and returned; an empty list leaves it with no
		// days and a visitDays of "0".
		tourlineInfo.setTourDayList(days);
		tourlineInfo.setVisitDays(String.valueOf(days.size()));
		return tourlineInfo;
	}

	/**
	 * 添加的景区变成平铺列表里的一个景点行（城市为景区所在城市）
	 */
	public static TourInfo getTourInfo(ScenicAreaInfo scenicAreaInfo) {
		// Day id and sort are left unset, because getTourlineInfo takes them from whichever
		// heading the row ends up under.
		TourInfo row = new TourInfo();
		row.setType(TYPE_SCENIC);
		row.setScenicareaId(scenicAreaInfo.getScenicareaId());
		row.setScenicareaName(scenicAreaInfo.getScenicareaName());
		row.setScenicareaLon(scenicAreaInfo.getScenicareaLon());
		row.setScenicareaLat(scenicAreaInfo.getScenicareaLat());
		row.setCityCode(scenicAreaInfo.getScenicareaAreacode());
		row.setPrice(scenicAreaInfo.getScenicareaFee());
		row.setDuration(scenicAreaInfo.getScenicareaTotalTime());
		return row;
	}

	private static final String[] NUMBERS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * 阿拉伯数字转中文数字："1"→"一"，"10"→"十"，"12"→"十二"，"21"→"二十一"；不是1..99的数原样返回
	 */
	public static String transition(String number) {
		int n;
		try {
			// Calling trim on a null argument throws inside the try, so null is returned
			// unchanged, as is any non-numeric text.
			n = Integer.parseInt(number.trim());
		} catch (Exception e) {
			return number;
		}
		if (n < 1 || n > 99) {
			return number;
		}
		if (n < 10) {
			return NUMBERS[n];
		}
		// Tens and units are built separately, dropping the leading 一 for 10..19 and the trailing
		// 零 for multiples of ten: 12 gives 十二, 20 gives 二十 and 45 gives 四十五.
		return (n / 10 == 1 ? "" : NUMBERS[n / 10]) + "十" + (n % 10 == 0 ? "" : NUMBERS[n % 10]);
	}
}
