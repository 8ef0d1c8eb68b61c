/*
 * Holds update details parsed from the reply, starting from a default UpdateInfo so the getter has
 * a value before any parse.
 */
package com.norlaza.itp.json;

import com.norlaza.itp.entity.UpdateInfo;

import org.json.JSONObject;

public class UpdateHandler extends JsonHandler {
    private UpdateInfo mUpdateInfo = new UpdateInfo();

    public UpdateInfo getmUpdateInfo() {
	return mUpdateInfo;
    }

    public void setmUpdateInfo(UpdateInfo mUpdateInfo) {
	this.mUpdateInfo = mUpdateInfo;
    }

    @Override
    protected void parseJson(JSONObject jsonObject) throws Exception {
	// A null object keeps the current UpdateInfo instead of replacing it.
	if (jsonObject != null) {
	    
	    mUpdateInfo = new UpdateInfo(jsonObject);
	} 
    }
}
