/*
 * Builds a single ScenicSpotInfo from the whole reply object; getScenicSpotInfo returns null until
 * parseJson has run.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.ScenicSpotInfo;

import org.json.JSONObject;

public class ScenicSpotInfoHandler extends JsonHandler {

	private ScenicSpotInfo mScenicSpotInfo;

	public ScenicSpotInfo getScenicSpotInfo() {
		
		return mScenicSpotInfo;
	}
	
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		mScenicSpotInfo = new ScenicSpotInfo(obj);
	}

}
