/*
 * Reads a comment summary: a comment count and three rating rates kept as raw strings, plus a
 * "rows" array turned into ScenicCommentInfo entries. Callers read the results through the getters
 * after parseJson has run.
 */
package com.norlaza.itp.json;

import android.util.Log;

import com.norlaza.itp.entity.ScenicCommentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenicCommentInfoHandler extends JsonHandler {
	/**
	 * 评论总数
	 */
	private String total;
	
	/**
	 * 好评率
	 */
	private String positiveRate;
	
	/**
	 * 差评率
	 */
	private String negativeRate;
	
	/**
	 * 中评率
	 */
	private String neutralRate;
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}


	public String getPositiveRate() {
		return positiveRate;
	}

	public void setPositiveRate(String positiveRate) {
		this.positiveRate = positiveRate;
	}

	public String getNegativeRate() {
		return negativeRate;
	}

	public void setNegativeRate(String negativeRate) {
		this.negativeRate = negativeRate;
	}

	public String getNeutralRate() {
		return neutralRate;
	}

	public void setNeutralRate(String neutralRate) {
		this.neutralRate = neutralRate;
	}

	/**
	 * Grows across calls because each parse appends to it. Reusing one handler for a second reply
	 * keeps the first reply's rows unless setRows swaps in another list.
	 */
	private List<ScenicCommentInfo> rows = new ArrayList<ScenicCommentInfo>();
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		
		try {	

			// Field names differ from the keys: total comes from "allCount", negativeRate from
			// "correctrate".
			total = obj.optString("allCount");

			// optString returns an empty string for a missing key, so an absent rate reads as ""
			// rather than null; no numeric parsing is done here.
			positiveRate = obj.optString("frontrate");
			negativeRate = obj.optString("correctrate");
			neutralRate = obj.optString("centerrate");
			

			JSONArray array = obj.optJSONArray("rows");

			// An absent or empty array adds nothing and leaves rows as it was.
			if( array != null && array.length() > 0 ) {
				for( int i = 0; i < array.length(); i++ ) {
					// A non-object element makes this cast throw ClassCastException, which the
					// catch below handles like any other parse error.
					JSONObject obj1 = (JSONObject)array.get(i);
					rows.add(new ScenicCommentInfo(obj1));
				}		
			}		

		}catch (Exception e) {
			// Errors are logged and passed on, so the reply is reported as failed rather than
			// giving callers partial data.
			Log.e("e", e.getMessage());
			throw e;
		}
	}
	
	public List<ScenicCommentInfo> getRows() {
		return rows;
	}
	public void setRows(List<ScenicCommentInfo> rows) {
		this.rows = rows;
	}

}
