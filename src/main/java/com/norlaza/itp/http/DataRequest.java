/*
 * Runs each HTTP request as an HttpRequest task on one shared thread pool, so callers return at
 * once and the work runs off their thread. The listener and JsonHandler are passed on to the task,
 * and the two overloads differ only in whether a JSON body or name-value pairs are sent.
 */
package com.norlaza.itp.http;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

import com.norlaza.itp.json.JsonHandler;

/**
 * 网络请求入口：把请求交给HttpRequest，在后台线程执行，结果由IRequestListener回调
 */
public class DataRequest {

	private static DataRequest instance;
	/**
	 * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
	 * queue behind each other.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized DataRequest instance() {
		if (instance == null) {
			instance = new DataRequest();
		}
		return instance;
	}

	/** JSON请求（action为HttpRequest.POST_JSON） */
	public void request(String url, IRequestListener listener, int action, String type, JsonHandler handler,
			String json) {
		executor.execute(new HttpRequest(action, type, url, listener, handler, json));
	}

	/** 参数请求（GET或表单POST） */
	public void request(String url, IRequestListener listener, int action, String type,
			List<BasicNameValuePair> valuePair, JsonHandler handler) {
		executor.execute(new HttpRequest(action, type, url, valuePair, listener, handler));
	}
}
