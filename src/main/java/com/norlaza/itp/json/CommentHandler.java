/*
 * Parses one page of comments from a response payload, keeping the server's total as text and
 * turning each row into a CommentInfo.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.CommentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表：payload 的 "row" 数组为本页评论，"total" 为评论总数；getTotal2 为本页条数（用于判断是否还有下一页）
 */
public class CommentHandler extends JsonHandler {

	/**
	 * Rows accumulate here, so parsing a second payload with the same handler appends to this
	 * list.
	 */
	private List<CommentInfo> rows = new ArrayList<CommentInfo>();
	private String total = "";

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		total = obj.optString("total");
		JSONArray arr = obj.optJSONArray("row");
		// A missing "row" array leaves the page empty, so getTotal2 gives "0".
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				rows.add(new CommentInfo(arr.getJSONObject(i)));
			}
		}
	}

	public List<CommentInfo> getRows() {
		return rows;
	}

	public String getTotal() {
		return total;
	}

	public String getTotal2() {
		return String.valueOf(rows.size());
	}
}
