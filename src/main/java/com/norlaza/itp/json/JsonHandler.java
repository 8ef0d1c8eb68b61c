/*
 * Base class for reply parsers. parseJson(String) reads the envelope's "arc" code and "arm"
 * message, then hands the subclass's parseJson(JSONObject) the "ai" object, or the whole reply
 * when "ai" is not an object. Any error, in the envelope or in the subclass, sets the code to
 * RESULT_FAIL and the message to a fixed text. Callers read both through the getters after the
 * call.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.utils.ConstantUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonHandler {

	private String resultCode = null;
	private String resultMsg = null;

	protected abstract void parseJson(JSONObject jsonObject) throws Exception;

	/**
	 * Returns "" for a missing key instead of throwing; optString also turns non-string values
	 * into text.
	 */
	protected String getNString(JSONObject jsonObject, String name) {
		String value = "";
		try {
			value = jsonObject.optString(name, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	protected JSONObject getJSONObject(JSONObject jsonObject, String name) {
		JSONObject jsonObj = null;
		try {
			jsonObj = jsonObject.optJSONObject(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Unlike the other helpers this uses getJSONArray, so a missing or non-array key throws, gets
	 * printed, and null is returned.
	 */
	protected JSONArray getJSONArray(JSONObject jsonObject, String name) {
		JSONArray jsonArray = null;
		try {
			jsonArray = jsonObject.getJSONArray(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	public void parseJson(String jsonString) {
		try {
			if (jsonString == null) {
				// A null body sets only the code; resultMsg keeps whatever it held before.
				setResultCode(ConstantUtil.RESULT_FAIL);
			} else {
				JSONObject jsonObject = new JSONObject(jsonString);
				setResultCode(getNString(jsonObject, "arc"));
				setResultMsg(getNString(jsonObject, "arm"));
				JSONObject obj = jsonObject.optJSONObject("ai");
				if (obj!=null) {
					parseJson(obj);
				}else {
					// For example, {"arc":"x","ai":[...]} has no "ai" object, so the subclass
					// receives the whole reply.
					parseJson(jsonObject);
				}
			}
		} catch (Exception e) {
			// Catches subclass exceptions too, so a partly filled handler can still report
			// RESULT_FAIL.
			setResultCode(ConstantUtil.RESULT_FAIL);
			setResultMsg("网络请求失败...");
		}
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

}
