/*
 * Keeps the "ext5" string of the parsed object as the picture URL; optString makes it "" when the
 * field is absent.
 */
package com.norlaza.itp.json;

import android.util.Log;

import org.json.JSONObject;

/**
 * 旅行分享城市背景
 */
public class CityPicInfoHandler extends JsonHandler {

	private String pic_url;
			
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		try{
			pic_url = obj.optString("ext5");//背景图区分
		}catch (Exception e) {
			Log.e("e", e.getMessage());
		}
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

}
