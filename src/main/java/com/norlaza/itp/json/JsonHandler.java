package com.norlaza.itp.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses parse the payload; this base reads the common "arc" code and "arm" message first.
 */
public abstract class JsonHandler {

	private String resultCode = null;
	private String resultMsg = null;

	protected abstract void parseJson(JSONObject jsonOject) throws Exception;

	protected String getNString(JSONObject jsonOject, String name) {
		String value = "";
		try {
			value = jsonOject.optString(name, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	protected JSONObject getJSONObject(JSONObject jsonOject, String name) {
		JSONObject jsonObj = null;
		try {
			jsonObj = jsonOject.optJSONObject(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	protected JSONArray getJSONArray(JSONObject jsonOject, String name) {
		JSONArray jsonArray = null;
		try {
			jsonArray = jsonOject.getJSONArray(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	public void parseJson(String jsonString) {
		try {
			if (jsonString == null) {
				setResultCode("-1");
			} else {
				JSONObject jsonOject = new JSONObject(jsonString);
				setResultCode(getNString(jsonOject, "arc"));
				setResultMsg(getNString(jsonOject, "arm"));
				// If "ai" is an object it becomes the payload; otherwise the whole root is passed
				// to the subclass.
				JSONObject obj = jsonOject.optJSONObject("ai");
				if (obj!=null) {
					parseJson(obj);
				}else {
					parseJson(jsonOject);
				}
			}
		} catch (Exception e) {
			setResultCode("-1");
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
