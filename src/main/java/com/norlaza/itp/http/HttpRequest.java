/*
 * Runs one HTTP call on whatever thread executes it and hands the reply to a listener. The action
 * chosen at construction selects one of four requests: a GET with a query string, a form POST, a
 * POST of the URL-encoded json text, or a POST with a fixed JSON body. Each allows 15 seconds to
 * connect and to read, and returns the body only on status 200. run then feeds that body to the
 * JsonHandler and passes the handler's code, message and the handler itself to the listener,
 * tagged with the caller's type string.
 */
package com.norlaza.itp.http;

import android.util.Log;

import com.norlaza.itp.json.JsonHandler;
import com.norlaza.itp.utils.ConstantUtil;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpRequest implements Runnable {

	/**
	 * Values for the action argument; any other value makes doRequest return null, which run
	 * reports as a failure.
	 */
	public static final int GET = 0;
	public static final int POST = 2;
	public static final int POST_JSON=3;
	public static final int GET_BG_LIST =4;

	private int mAction = GET;
	private String urlRequest;
	private IRequestListener mIRequestListener = null;
	private JsonHandler mHandler = null;
	private List<BasicNameValuePair> valuePair;
	/**
	 * Not used for the request itself; it is echoed unchanged to the listener so it can tell which
	 * request answered.
	 */
	private String mType;
	/**
	 * Body text for POST_JSON, set only by the third constructor.
	 */
	private String json;

	public HttpRequest(int action, String type, String url, IRequestListener listener,
			JsonHandler handler) {
		mAction = action;
		urlRequest = url;
		mType = type;
		mIRequestListener = listener;
		mHandler = handler;
	}
	/**
	 * POST builds its form body from valuePair, so it needs this constructor; GET also appends
	 * these pairs as a query string.
	 */
	public HttpRequest(int action, String type, String url, List<BasicNameValuePair> valuePair, IRequestListener listener,
			JsonHandler handler) {
		 this(action, type, url, listener, handler);
		this.valuePair = valuePair;
	}
	public HttpRequest(int action, String type, String url, IRequestListener listener,
			JsonHandler handler,String json) {
		 this(action, type, url, listener, handler);
		this.json = json;
	}

	/**
	 * With no listener nothing is reported, and with a non-null body but no handler the listener
	 * is not called either.
	 */
	@Override
	public void run() {
		Object result = doRequest();
		
		Log.d("tag", "response result : " + result);
		if (mIRequestListener != null) {
			if (result != null) {
				if (mHandler != null) {  
					// The handler must parse first, since its result code and message are read
					// right after.
					mHandler.parseJson((String)result);
					mIRequestListener.notify(mType, mHandler.getResultCode(),
							mHandler.getResultMsg(), mHandler);
				}
			} else {

				// A null result covers any thrown exception, any status other than 200 and an
				// unknown action.
				mIRequestListener.notify(mType, ConstantUtil.RESULT_FAIL, "网络请求失败...", null);
			}
		}
	}

	/**
	 * Public, so it can also be called synchronously to get the raw body or null without going
	 * through the listener; every exception is swallowed here.
	 */
	public Object doRequest() {
		try {
			if (mAction == GET) {
				return doGet();
			} else if (mAction == POST) {
				return doAdtPost();
			}else if(mAction == POST_JSON){
				return doPostJson();
			}else if(mAction == GET_BG_LIST){
				return doAdtPostExt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Used for GET_BG_LIST: posts a JSON object with viewId 2550 and nowPage 1 to urlRequest with
	 * no query string.
	 */
	private String doAdtPostExt() throws Exception{
		String str = "";
		String url = urlRequest;
		Log.d("tag", "request url : " + url);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
		HttpPost request = new HttpPost(urlRequest);
		JSONObject obj = new JSONObject();
		obj.put("viewId", 2550);
		obj.put("nowPage", 1);
		request.setEntity(new StringEntity(obj.toString()));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(valuePair, HTTP.UTF_8);
		HttpResponse response = httpclient.execute(request);
		response.getStatusLine().getStatusCode();
		if (response.getStatusLine().getStatusCode() == 200) {
			str = EntityUtils.toString(response.getEntity());
		} else {
			str = null;
		}
		// The body was already read into a string, so shutting down and releasing the connection
		// loses nothing.
		httpclient.getConnectionManager().shutdown();
		return str;
	}

	private String doPostJson() throws Exception{
		String str = "";
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
		HttpPost request = new HttpPost(urlRequest);
		Log.d("tag", "request url : " + urlRequest);
		Log.d("tag", "json : " + json);
		// The whole json text is percent-encoded as UTF-8 and sent as the raw body, so {"a":1}
		// goes out as %7B%22a%22%3A1%7D rather than as plain JSON.
		StringEntity entity = new StringEntity( URLEncoder.encode(json,HTTP.UTF_8 ));
		request.setEntity(entity);
		HttpResponse response = httpclient.execute(request);
		if (response.getStatusLine().getStatusCode() == 200) {
			str = EntityUtils.toString(response.getEntity());
		} else {
			str = null;
		}
		httpclient.getConnectionManager().shutdown();
		return str;
	
	}
	private String doGet() throws Exception {
		String str = "";
		String url = urlRequest + concatParams();
		Log.d("tag", "request url : " + url);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
		HttpGet request = new HttpGet(url);
		HttpResponse response = httpclient.execute(request);
		response.getStatusLine().getStatusCode();
		// Any other status, including other 2xx codes, gives null, which run reports as a network
		// failure.
		if (response.getStatusLine().getStatusCode() == 200) {
			str = EntityUtils.toString(response.getEntity());
		} else {
			str = null;
		}
		httpclient.getConnectionManager().shutdown();
		return str;
	}

	private String doAdtPost() throws Exception {
		String str = "";
		// The URL with the query string is only logged; the POST goes to urlRequest with the pairs
		// sent as a UTF-8 form body.
		String url = urlRequest + concatParams();
		Log.d("tag", "request url : " + url);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
		HttpPost request = new HttpPost(urlRequest);
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(valuePair, HTTP.UTF_8);
		request.setEntity(entity);
		HttpResponse response = httpclient.execute(request);
		response.getStatusLine().getStatusCode();
		if (response.getStatusLine().getStatusCode() == 200) {
			str = EntityUtils.toString(response.getEntity());
		} else {
			str = null;
		}
		httpclient.getConnectionManager().shutdown();
		return str;
	}

	/**
	 * Returns "" when there are no pairs, so the URL stays unchanged; otherwise it returns '?'
	 * followed by the UTF-8 form-encoded pairs.
	 */
	private String concatParams() {
		String params = "";
		if (valuePair != null && valuePair.size() > 0) {
			params += "?";
			params += URLEncodedUtils.format(valuePair, HTTP.UTF_8);
		}
		return params;
	}
}
