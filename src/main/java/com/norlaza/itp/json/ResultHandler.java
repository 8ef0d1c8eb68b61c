/*
 * Keeps the reply's "flag" field as text, or "" when it is absent.
 */
package com.norlaza.itp.json;

import org.json.JSONObject;

public class ResultHandler extends JsonHandler {
	private String flag;

	public String getFlag() {
		return flag;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		this.flag = obj.optString("flag");
		
	}

}
