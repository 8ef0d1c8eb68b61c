/*
 * Sends requests through DataRequest.instance() to routes registered on the stub server and checks
 * what reaches the listener. Each request passes an Answer as its IRequestListener, and the test
 * blocks in Answer.await until notify has run. It then reads the recorded type, code, message and
 * parsed handler. The JSON body, form post and query string formats must all deliver parameters
 * intact, and an unknown path or a closed port must report code -1.
 */
package com.norlaza.itp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlaza.itp.TestSupport;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.Urls;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests as the screens send them, against the stub server: the three wire formats and the failures. */
@RunWith(RobolectricTestRunner.class)
public class DataRequestTest {

	/** Keeps the first answer; notify comes on the request thread. */
	static class Answer implements IRequestListener {
		/**
		 * This field is volatile because notify writes it on the request thread while await polls
		 * it from the test thread. The other fields are written before it, so they are visible
		 * once done reads true.
		 */
		volatile boolean done;
		String type;
		String code;
		String msg;
		Object handler;

		@Override
		public void notify(String type, String code, String msg, Object handler) {
			this.type = type;
			this.code = code;
			this.msg = msg;
			this.handler = handler;
			done = true;
		}

		/**
		 * Returns this so a call can chain straight into the recorded fields.
		 */
		Answer await() {
			TestSupport.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return done;
				}
			});
			return this;
		}
	}

	@Test
	public void jsonFormAndQueryRequestsReachTheServerAndComeBackParsed() {
		StubServer server = TestSupport.server();
		// The echo route answers with a message built from name, and with a flag that joins name
		// and sum with '|'. A missing parameter therefore shows as an empty side, as in "中山陵 &
		// 夫子庙|".
		server.route("testEcho", req -> StubServer.ok("收到" + req.param("name"),
				new JSONObject().put("flag", req.param("name") + "|" + req.param("sum"))));

		Map<String, String> map = new HashMap<String, String>();
		// The ampersand and the Chinese text check that the JSON body carries the value unchanged
		// end to end.
		map.put("name", "中山陵 & 夫子庙");
		Answer json = new Answer();
		DataRequest.instance().request(Urls.getBaseUrl() + "testEcho", json, HttpRequest.POST_JSON, "t_json",
				new ResultHandler(), APPUtils.getRequestParam(RuntimeEnvironment.getApplication(), map));
		json.await();
		assertEquals("t_json", json.type);
		assertEquals("000000", json.code);
		assertEquals("收到中山陵 & 夫子庙", json.msg);
		assertEquals("中山陵 & 夫子庙|", ((ResultHandler) json.handler).getFlag());

		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		// The comma in 12,34 must survive both the query string and the form body.
		pairs.add(new BasicNameValuePair("sum", "12,34"));
		Answer get = new Answer();
		DataRequest.instance().request(Urls.getBaseUrl() + "testEcho", get, HttpRequest.GET, "t_get", pairs,
				new ResultHandler());
		Answer form = new Answer();
		DataRequest.instance().request(Urls.getBaseUrl() + "testEcho", form, HttpRequest.POST, "t_form", pairs,
				new ResultHandler());
		// Both requests are already in flight before either one is awaited.
		assertEquals("|12,34", ((ResultHandler) get.await().handler).getFlag());
		assertEquals("|12,34", ((ResultHandler) form.await().handler).getFlag());
	}

	@Test
	public void bgListRequestComesBackParsed() {
		StubServer server = TestSupport.server();
		// The route echoes the viewId parameter. The parameter list sent is empty, yet 2550 comes
		// back, so the GET_BG_LIST path supplies viewId itself.
		server.route("testBg", req -> StubServer.ok("收到", new JSONObject().put("flag", req.param("viewId"))));
		Answer bg = new Answer();
		DataRequest.instance().request(Urls.getBaseUrl() + "testBg", bg, HttpRequest.GET_BG_LIST, "t_bg",
				new ArrayList<BasicNameValuePair>(), new ResultHandler());
		assertEquals("000000", bg.await().code);
		assertEquals("2550", ((ResultHandler) bg.handler).getFlag());
	}

	@Test
	public void unknownPathAndNoServerAreNetworkFailures() throws Exception {
		TestSupport.server();
		Answer missing = new Answer();
		DataRequest.instance().request(Urls.getBaseUrl() + "noSuchPath", missing, HttpRequest.POST_JSON, "t_404",
				new ResultHandler(), "{}");
		missing.await();
		assertEquals("-1", missing.code);
		assertEquals("网络请求失败...", missing.msg);
		assertNull(missing.handler);

		int port;
		// Binding port 0 lets the system pick a free port; closing it at once leaves a port with
		// nothing listening, so the connection is refused.
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		Answer closed = new Answer();
		DataRequest.instance().request("http://localhost:" + port + "/itp/x", closed, HttpRequest.POST_JSON, "t_down",
				new ResultHandler(), "{}");
		closed.await();
		assertEquals("-1", closed.code);
		// For a refused connection, only the start of the message is fixed.
		assertTrue(closed.msg.startsWith("网络请求失败"));
	}
}
