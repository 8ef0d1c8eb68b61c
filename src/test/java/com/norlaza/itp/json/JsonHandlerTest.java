/*
 * Feeds reply strings straight to the parseJson method of several handlers and reads back what
 * they parsed, with no server involved. The envelope carries arc as the result code and arm as the
 * message. The payload is the ai object when it is present and otherwise the root itself. Text
 * that is not JSON, or null, yields code -1 and the network failure message, and a list missing
 * from the payload reads as an empty list rather than null.
 */
package com.norlaza.itp.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply envelope {"arc","arm","ai"} as the handlers read it. */
@RunWith(RobolectricTestRunner.class)
public class JsonHandlerTest {

	@Test
	public void payloadIsTheAiObject() {
		ZixunInfoHandler h = new ZixunInfoHandler();
		// The second row has no url, and its getter must return an empty string.
		h.parseJson("{\"arc\":\"000000\",\"arm\":\"成功\",\"ai\":{\"total\":\"2\",\"row\":["
				+ "{\"name\":\"新闻一\",\"url\":\"http://h/n1.html?a=1\"},{\"name\":\"新闻二\"}]}}");
		assertEquals("000000", h.getResultCode());
		assertEquals("成功", h.getResultMsg());
		assertEquals(2, h.getRows().size());
		assertEquals("新闻一", h.getRows().get(0).getName());
		assertEquals("http://h/n1.html?a=1", h.getRows().get(0).getUrl());
		assertEquals("", h.getRows().get(1).getUrl());
	}

	@Test
	public void withoutAnAiObjectTheRootIsThePayload() {
		UpdateHandler h = new UpdateHandler();
		// There is no ai key, so the app fields are read from the root, beside arc and arm.
		h.parseJson("{\"arc\":\"000000\",\"arm\":\"\",\"appVersion\":\"2.0\",\"appStatus\":\"1\",\"appUrl\":\"http://h/itp.apk\"}");
		assertEquals("000000", h.getResultCode());
		assertEquals("2.0", h.getmUpdateInfo().getAppVersion());
		assertEquals("1", h.getmUpdateInfo().getAppStatus());
	}

	@Test
	public void failuresAndBadRepliesKeepTheirCodes() {
		ResultHandler fail = new ResultHandler();
		// A non-success code and message are kept exactly as the server sent them.
		fail.parseJson("{\"arc\":\"100001\",\"arm\":\"用户名或密码错误\"}");
		assertEquals("100001", fail.getResultCode());
		assertEquals("用户名或密码错误", fail.getResultMsg());

		ResultHandler bad = new ResultHandler();
		bad.parseJson("<html>");
		assertEquals("-1", bad.getResultCode());
		assertEquals("网络请求失败...", bad.getResultMsg());

		ResultHandler none = new ResultHandler();
		// The cast selects the String overload of parseJson for the null argument.
		none.parseJson((String) null);
		assertEquals("-1", none.getResultCode());

		BlogsInfoHandler empty = new BlogsInfoHandler();
		// footprintDayList is absent, yet the day list must come back empty, not null.
		empty.parseJson("{\"arc\":\"000000\",\"ai\":{\"footprintId\":\"F1\"}}");
		assertEquals("000000", empty.getResultCode());
		assertTrue(empty.getmBlogsInfo().getBlogsDayList().isEmpty());
	}

	@Test
	public void aDayOrStopWithoutItsListReadsAsEmpty() {
		TourlineInfoHandler h = new TourlineInfoHandler();
		// Day D1 has no tourScenicAreaList and D2 has one stop, so both the empty case and the
		// filled case are read.
		h.parseJson("{\"arc\":\"000000\",\"ai\":{\"tourlineId\":\"TL1\",\"tourDayList\":["
				+ "{\"tourDayId\":\"D1\"},{\"tourDayId\":\"D2\",\"tourScenicAreaList\":[{\"scenicareaId\":\"S1\"}]}]}}");
		assertEquals("000000", h.getResultCode());
		assertEquals(2, h.getTourlineInfo().getTourDayList().size());
		assertTrue(h.getTourlineInfo().getTourDayList().get(0).getTourScenicAreaList().isEmpty());
		assertEquals("S1", h.getTourlineInfo().getTourDayList().get(1).getTourScenicAreaList().get(0).getScenicareaId());

		BlogsInfoHandler blogs = new BlogsInfoHandler();
		// This nests one level further: the stop R1 has no footprint source list, which must also
		// read as empty.
		blogs.parseJson("{\"arc\":\"000000\",\"ai\":{\"footprintId\":\"F1\",\"footprintDayList\":[{\"tourDayId\":\"D1\"},"
				+ "{\"tourDayId\":\"D2\",\"footPrintScenicList\":[{\"routeId\":\"R1\",\"scenicareaName\":\"西湖\"}]}]}}");
		assertEquals("000000", blogs.getResultCode());
		assertTrue(blogs.getmBlogsInfo().getBlogsDayList().get(0).getBlogsAreaList().isEmpty());
		assertEquals("西湖", blogs.getmBlogsInfo().getBlogsDayList().get(1).getBlogsAreaList().get(0).getScenicareaName());
		assertTrue(blogs.getmBlogsInfo().getBlogsDayList().get(1).getBlogsAreaList().get(0).getFootSourceList().isEmpty());
	}
}
