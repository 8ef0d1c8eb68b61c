/*
 * Builds one ScenicAreaInfo from the reply object. It then fills three child lists from arrays in
 * that same object: spots, exercises and tips, the last two both held as ScenicSpotExtInfo. The
 * lists and the "sourceSpotid" string are set onto the area only after all three are built. An
 * element that throws part way therefore leaves mScenicAreaInfo assigned but without any of its
 * lists.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.ScenicSpotExtInfo;
import com.norlaza.itp.entity.ScenicSpotInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenicAreaInfoHandler extends JsonHandler {

	private ScenicAreaInfo mScenicAreaInfo;

	public ScenicAreaInfo getScenicAreaInfo() {
		
		return mScenicAreaInfo;
	}
	
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		// The area's own fields come from the same top-level object that also carries the arrays
		// read below.
		mScenicAreaInfo = new ScenicAreaInfo(obj);
		
		// 景点列表
		List<ScenicSpotInfo> scenicSpotList = new ArrayList<ScenicSpotInfo>();
		JSONObject mSpotobj;

		// optJSONArray gives null when the key is missing or not an array, so each null check
		// leaves that list empty rather than unset.
		JSONArray spotArr = obj.optJSONArray("scenicSpotList");
		
		if (spotArr != null) {
			for (int i = 0; i < spotArr.length(); i++) {
				mSpotobj = spotArr.getJSONObject(i);
				ScenicSpotInfo mScenicSpotInfo = new ScenicSpotInfo(mSpotobj);
				scenicSpotList.add(mScenicSpotInfo);
			}
		}
		
		// 运动列表
		List<ScenicSpotExtInfo> exercise = new ArrayList<ScenicSpotExtInfo>();
		
		JSONArray exerciseArr = obj.optJSONArray("exercise");
		
		if (exerciseArr != null) {
			for (int i = 0; i < exerciseArr.length(); i++) {
				mSpotobj = exerciseArr.getJSONObject(i);
				exercise.add(new ScenicSpotExtInfo(mSpotobj));
			}
		}
		
		// 贴士列表
		List<ScenicSpotExtInfo> tips = new ArrayList<ScenicSpotExtInfo>();
		
		JSONArray tipsArr = obj.optJSONArray("tips");
		
		if (tipsArr != null) {
			for (int i = 0; i < tipsArr.length(); i++) {
				mSpotobj = tipsArr.getJSONObject(i);
				tips.add(new ScenicSpotExtInfo(mSpotobj));
			}
		}
		
		mScenicAreaInfo.setSourceSpotid(obj.optString("sourceSpotid"));
		mScenicAreaInfo.setExercise(exercise);
		mScenicAreaInfo.setTips(tips);
		mScenicAreaInfo.setScenicSpotList(scenicSpotList);
	}

}
