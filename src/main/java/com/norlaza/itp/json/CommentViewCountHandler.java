/*
 * Reads "count" as an int; optInt gives 0 when it is missing or not a number.
 */
package com.norlaza.itp.json;

import org.json.JSONObject;

public class CommentViewCountHandler extends JsonHandler {
	private int count;

	public int getCount() {
		return count;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		this.count = obj.optInt("count");
		
	}

}
