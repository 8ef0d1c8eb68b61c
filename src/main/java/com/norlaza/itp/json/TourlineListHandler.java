/*
 * Parses a tour line listing: each element of the "row" array becomes a TourlineInfo appended to
 * mTourlineInfoList.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.TourlineInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourlineListHandler extends JsonHandler {
    private List<TourlineInfo> mTourlineInfoList = new ArrayList<TourlineInfo>();
   
    public List<TourlineInfo> getTourlineInfoList(){
	return mTourlineInfoList;
    }
    
    @Override
    protected void parseJson(JSONObject jsonObject) throws Exception{
	// "row" must be present, since optJSONArray returns null when absent. The list grows with each
	// call because it is never cleared.
	JSONArray tourLineArr = jsonObject.optJSONArray("row");
	for (int k = 0; k < tourLineArr.length(); k++){
	    TourlineInfo mTourlineInfo =  new TourlineInfo(tourLineArr.getJSONObject(k));
	    mTourlineInfoList.add(mTourlineInfo);
	}
    }

}
