/*
 * Checks APPUtils against JSON parsed by the app's own handlers: the request body built from a
 * map, an empty string, a tour line or a travel note; the flattening of a tour line into
 * day-header and stop rows and its rebuild; and day numbers written in Chinese. parseTourline
 * parses the shared TOURLINE reply anew on each call, so the entity one test edits never reaches
 * another test. The rebuild test feeds the flat list back to getTourlineInfo, so it only holds
 * while getTourInfoList and getTourlineInfo agree on the row layout.
 */
package com.norlaza.itp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlaza.itp.entity.BlogsInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.TourDayInfo;
import com.norlaza.itp.entity.TourInfo;
import com.norlaza.itp.entity.TourlineInfo;
import com.norlaza.itp.json.BlogsInfoHandler;
import com.norlaza.itp.json.TourlineInfoHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request body the app sends, and the tour line's flat list for the adjust screen and back. */
@RunWith(RobolectricTestRunner.class)
public class APPUtilsTest {

	/**
	 * Reply envelope with result code "000000" and two days: day 1 in city 315 with stops R1 and
	 * R2, day 2 in city 224 with the single stop R3, which has no price. Flattened, that gives 2
	 * headers plus 3 stops, 5 rows.
	 */
	private static final String TOURLINE = "{\"arc\":\"000000\",\"arm\":\"\",\"ai\":{"
			+ "\"tourlineId\":\"TL1\",\"tourlineName\":\"南京3日游\",\"visitDays\":\"2\",\"customerId\":\"13800000000\","
			+ "\"tourDayList\":["
			+ "{\"tourDayId\":\"D1\",\"tourlineId\":\"TL1\",\"cityCode\":\"315\",\"cityName\":\"南京\",\"tourSort\":\"1\","
			+ "\"tourScenicAreaList\":[{\"routeId\":\"R1\",\"scenicareaId\":\"S1\",\"scenicareaName\":\"中山陵\",\"price\":\"0\"},"
			+ "{\"routeId\":\"R2\",\"scenicareaId\":\"S2\",\"scenicareaName\":\"夫子庙\",\"price\":\"0\"}]},"
			+ "{\"tourDayId\":\"D2\",\"tourlineId\":\"TL1\",\"cityCode\":\"224\",\"cityName\":\"苏州\",\"tourSort\":\"2\","
			+ "\"tourScenicAreaList\":[{\"routeId\":\"R3\",\"scenicareaId\":\"S3\",\"scenicareaName\":\"拙政园\"}]}]}}";

	/**
	 * The result code check makes a broken fixture fail here, before any test reads a half-filled
	 * tour line.
	 */
	private static TourlineInfo parseTourline() {
		TourlineInfoHandler h = new TourlineInfoHandler();
		h.parseJson(TOURLINE);
		assertEquals("000000", h.getResultCode());
		return h.getTourlineInfo();
	}

	@Test
	public void requestBodyIsMapOrEntityFieldsOrEmptyObject() throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("loginAccount", "13800000000");
		// A null value must come out as an empty string, not as JSON null and not as a dropped
		// key.
		map.put("latitude", null);
		JSONObject body = new JSONObject(APPUtils.getRequestParam(RuntimeEnvironment.getApplication(), map));
		assertEquals("13800000000", body.getString("loginAccount"));
		assertEquals("", body.getString("latitude"));
		// Two keys means the body holds the map's entries and nothing added beside them.
		assertEquals(2, body.length());

		// An empty string yields an empty JSON object.
		assertEquals("{}", APPUtils.getRequestParam(RuntimeEnvironment.getApplication(), ""));

		// MyTripActivity's rename: the whole tour line by field name, updateType included.
		TourlineInfo info = parseTourline();
		info.setUpdateType("1");
		info.setTourlineName("新名字");
		// The entity is written field by field, so an edited name and the updateType flag reach
		// the body.
		JSONObject tl = new JSONObject(APPUtils.getRequestParam(RuntimeEnvironment.getApplication(), info));
		assertEquals("1", tl.getString("updateType"));
		assertEquals("新名字", tl.getString("tourlineName"));
		assertEquals("TL1", tl.getString("tourlineId"));
		// Static constants of the entity must not appear in the body.
		assertFalse(tl.has("serialVersionUID"));
		// Nested lists come out as JSON arrays in their order: index 1 is day D2, and its stop
		// list is nested the same way.
		JSONObject day = tl.getJSONArray("tourDayList").getJSONObject(1);
		assertEquals("224", day.getString("cityCode"));
		assertEquals("S3", day.getJSONArray("tourScenicAreaList").getJSONObject(0).getString("scenicareaId"));
	}

	@Test
	public void travelNoteSentBackParsesWithTheSameKeys() {
		BlogsInfoHandler h = new BlogsInfoHandler();
		// The keys footprintDayList, footPrintScenicList and footSourceList are the ones the
		// handler reads into getBlogsDayList, getBlogsAreaList and getFootSourceList.
		h.parseJson("{\"arc\":\"000000\",\"ai\":{\"footprintId\":\"F1\",\"footprintName\":\"游记\",\"footprintDayList\":["
				+ "{\"tourDayId\":\"D1\",\"footprintId\":\"F1\",\"cityCode\":\"315\",\"cityName\":\"南京\",\"tourDescription\":\"第1天\","
				+ "\"footPrintScenicList\":[{\"routeId\":\"R1\",\"scenicareaName\":\"中山陵\",\"sort\":\"1\","
				+ "\"footSourceList\":[{\"sourceId\":\"P1\",\"sourceUrl\":\"http://h/p.jpg\"}]}]}]}}");
		BlogsInfo sent = h.getmBlogsInfo();

		// RouteActivity sends the note it holds; the server reads it with the reply's keys.
		BlogsInfoHandler again = new BlogsInfoHandler();
		// If getRequestParam wrote other key names than the handler reads, the days and stops
		// would come back empty.
		again.parseJson(APPUtils.getRequestParam(RuntimeEnvironment.getApplication(), sent));
		// The sent body yields an empty result code, yet the note itself still parses from it.
		assertEquals("", again.getResultCode());
		BlogsInfo back = again.getmBlogsInfo();
		assertEquals("F1", back.getFootprintId());
		assertEquals(1, back.getBlogsDayList().size());
		assertEquals("第1天", back.getBlogsDayList().get(0).getTourDescription());
		assertEquals("中山陵", back.getBlogsDayList().get(0).getBlogsAreaList().get(0).getScenicareaName());
		assertEquals("http://h/p.jpg",
				back.getBlogsDayList().get(0).getBlogsAreaList().get(0).getFootSourceList().get(0).getSourceUrl());
	}

	@Test
	public void tourLineFlattensToDayHeadersAndStops() {
		// Rows in order: D1 header, R1, R2, D2 header, R3.
		ArrayList<TourInfo> list = APPUtils.getTourInfoList(parseTourline().getTourDayList());
		assertEquals(5, list.size());
		String[] types = { "0", "1", "1", "0", "1" };
		for (int i = 0; i < types.length; i++) {
			// Any type other than "0" counts as a stop here, so only the header/stop split is
			// checked.
			assertEquals("row " + i, types[i], "0".equals(list.get(i).getType()) ? "0" : "1");
		}
		// A header row carries its day's sort number and city.
		assertEquals("1", list.get(0).getTourSort());
		assertEquals("南京", list.get(0).getCityName());
		assertEquals("中山陵", list.get(1).getScenicareaName());
		assertEquals("R2", list.get(2).getRouteId());
		// Each stop carries its day's city, which is what a drag is checked against.
		assertEquals("315", list.get(2).getCityCode());
		assertEquals("224", list.get(4).getCityCode());
		assertEquals("D2", list.get(4).getTourDayId());

		// A day with no city code still gives a header row, whose city code is empty rather than
		// null.
		TourDayInfo noCity = new TourDayInfo();
		List<TourDayInfo> days = new ArrayList<TourDayInfo>();
		days.add(noCity);
		assertEquals("", APPUtils.getTourInfoList(days).get(0).getCityCode());
	}

	@Test
	public void adjustedListRebuildsTheDaysInOrder() throws Exception {
		TourlineInfo info = parseTourline();
		// Starting rows: [H1, R1, R2, H2, R3].
		ArrayList<TourInfo> list = APPUtils.getTourInfoList(info.getTourDayList());
		// As the adjust screen does: drop a stop, add a copy of day 1 after it, add a scenic area to Suzhou.
		list.remove(1);
		TourInfo copy = new TourInfo(list.get(0));
		list.add(2, copy);
		// Row 3 is now the Suzhou header, which moves from day 2 to day 3.
		list.get(3).setTourSort("3");
		ScenicAreaInfo area = new ScenicAreaInfo(new JSONObject("{\"scenicareaId\":\"S9\",\"scenicareaName\":\"虎丘\","
				+ "\"scenicareaAreacode\":\"224\",\"scenicareaFee\":\"70\",\"scenicareaTotaltime\":\"2小时\"}"));
		// getTourInfo turns a scenic area into a stop row whose city comes from
		// scenicareaAreacode.
		TourInfo added = APPUtils.getTourInfo(area);
		assertFalse("0".equals(added.getType()));
		assertEquals("224", added.getCityCode());
		// Row 4 is the stop R3, so the new stop takes its route and day ids and belongs to day D2.
		added.setRouteId(list.get(4).getRouteId());
		added.setTourDayId(list.get(4).getTourDayId());
		list.add(added);

		// Each header starts a day and the stops after it join that day, so the six rows give
		// three days.
		TourlineInfo saved = APPUtils.getTourlineInfo(info, list);
		List<TourDayInfo> days = saved.getTourDayList();
		assertEquals(3, days.size());
		assertEquals("3", saved.getVisitDays());
		assertEquals("1", days.get(0).getTourSort());
		// The description is built from the sort number: sort 1 gives 第一天 and sort 3 gives 第三天.
		assertEquals("第一天", days.get(0).getTourDescription());
		assertEquals(1, days.get(0).getTourScenicAreaList().size());
		assertEquals("S2", days.get(0).getTourScenicAreaList().get(0).getScenicareaId());
		assertEquals("2", days.get(1).getTourSort());
		// The copied header keeps day 1's city but is renumbered "2" by its place, and no stop
		// follows it, so it has none.
		assertEquals("315", days.get(1).getCityCode());
		assertTrue(days.get(1).getTourScenicAreaList().isEmpty());
		assertEquals("苏州", days.get(2).getCityName());
		assertEquals("第三天", days.get(2).getTourDescription());
		assertEquals(2, days.get(2).getTourScenicAreaList().size());
		assertEquals("虎丘", days.get(2).getTourScenicAreaList().get(1).getScenicareaName());
		// The stop's price is taken from the area's scenicareaFee.
		assertEquals("70", days.get(2).getTourScenicAreaList().get(1).getPrice());
		assertEquals("D2", days.get(2).getTourScenicAreaList().get(1).getTourDayId());
	}

	@Test
	public void dayNumbersInChinese() {
		// Ten is written 十, not 一十; 12 gives 十二, 20 gives 二十, and input that is not a number comes
		// back as it was.
		assertEquals("一", APPUtils.transition("1"));
		assertEquals("九", APPUtils.transition("9"));
		assertEquals("十", APPUtils.transition("10"));
		assertEquals("十二", APPUtils.transition("12"));
		assertEquals("二十", APPUtils.transition("20"));
		assertEquals("二十一", APPUtils.transition("21"));
		assertEquals("x", APPUtils.transition("x"));
	}
}
