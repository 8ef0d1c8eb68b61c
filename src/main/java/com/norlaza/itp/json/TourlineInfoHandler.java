/*
 * Builds a tour line in two levels from one reply object. The TourlineInfo summary comes from the
 * top-level object. Each "tourDayList" element becomes a TourDayInfo, which gets its own list of
 * TourScenicAreaInfo from its "tourScenicAreaList" array. The day list is always set at the end,
 * empty when the array is absent.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.TourDayInfo;
import com.norlaza.itp.entity.TourScenicAreaInfo;
import com.norlaza.itp.entity.TourlineInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourlineInfoHandler extends JsonHandler {
	private TourlineInfo mTourlineInfo = null;
	
    public TourlineInfo getTourlineInfo(){
	
	return mTourlineInfo;
    }
    
    @Override
    protected void parseJson(JSONObject jsonObject) throws Exception{
	// 获取梗概
	mTourlineInfo = new TourlineInfo(jsonObject);
	// 天列表处理
	List<TourDayInfo> tourDayList = new ArrayList<TourDayInfo>();
	JSONObject dayObj;
	JSONArray dayArr = jsonObject.optJSONArray("tourDayList");
	// A missing day array skips the loop, so the tour line still gets an empty day list below.
	if (dayArr != null){
	    
	for (int i = 0;i < dayArr.length(); i++){
	    
	    TourDayInfo mTourDayInfo;
	    dayObj = dayArr.getJSONObject(i);
	    // Each day's own fields are read before its nested area list is built and attached.
	    mTourDayInfo = new TourDayInfo(dayObj);
	    
	    // 天下信息列表
	    List<TourScenicAreaInfo> scenicAreaList = new ArrayList<TourScenicAreaInfo>();
	    
	    // Like the day list, a day without "tourScenicAreaList" keeps an empty list.
	    JSONArray viewArr = dayObj.optJSONArray("tourScenicAreaList");
	    // The null test sits in the loop condition, so a day without areas still gets an empty
	    // list set on it.
	    for (int j = 0; viewArr != null && j < viewArr.length(); j++){
		TourScenicAreaInfo mTourScenicAreaInfo = new TourScenicAreaInfo(viewArr.getJSONObject(j));
		scenicAreaList.add(mTourScenicAreaInfo);
	    }
	    
	    mTourDayInfo.setTourScenicAreaList(scenicAreaList);
	    tourDayList.add(mTourDayInfo);
	}
	}

	// Set only after every day is built; an element that throws earlier leaves mTourlineInfo
	// without a day list.
	mTourlineInfo.setTourDayList(tourDayList);
    }
}
