package com.norlaza.itp.json;

import android.util.Log;

import com.norlaza.itp.entity.ScenicCommentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses comment totals and rating rates as strings plus the comment rows.
 */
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
	private String negtiveRate;
	
	/**
	 * 中评率
	 */
	private String nurturRate;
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

	public String getNegtiveRate() {
		return negtiveRate;
	}

	public void setNegtiveRate(String negtiveRate) {
		this.negtiveRate = negtiveRate;
	}

	public String getNurturRate() {
		return nurturRate;
	}

	public void setNurturRate(String nurturRate) {
		this.nurturRate = nurturRate;
	}

	private List<ScenicCommentInfo> rows = new ArrayList<ScenicCommentInfo>();
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		
		try {	

			// Field names differ from the keys: total comes from "allCount", negtiveRate from
			// "correctrate".
			total = obj.optString("allCount");

			positiveRate = obj.optString("frontrate");
			negtiveRate = obj.optString("correctrate");
			nurturRate = obj.optString("centerrate");
			

			JSONArray array = obj.optJSONArray("rows");

			if( array != null && array.length() > 0 ) {
				for( int i = 0; i < array.length(); i++ ) {
					// A non-object element throws ClassCastException, caught below, leaving rows
					// parsed so far in the list.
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
