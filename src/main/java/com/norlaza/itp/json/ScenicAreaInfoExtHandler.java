/*
 * Parses a bare JSON array of nearby spot coordinates into ScenicSpotInfoData items through the
 * string overload.
 */
package com.norlaza.itp.json;

import android.util.Log;

import com.norlaza.itp.entity.ScenicSpotInfoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 周边景点的坐标（getQueryAllData）：与 ScenicNextHandler 同一数据服务，应答是不带外层的 JSON 数组，
 * 所以由字符串重载解析，对象重载为空
 */
public class ScenicAreaInfoExtHandler extends JsonHandler {

	private List<ScenicSpotInfoData> mScenicAreaInfo = new ArrayList<ScenicSpotInfoData>();

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
	}

	@Override
	public void parseJson(String jsonString) {
		// Any parse error is logged and swallowed, so items read before the failure stay in the
		// list and the caller sees no exception.
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				mScenicAreaInfo.add(new ScenicSpotInfoData(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			Log.e("e", String.valueOf(e.getMessage()));
		}
	}

	public List<ScenicSpotInfoData> getmScenicAreaInfo() {
		return mScenicAreaInfo;
	}
}
