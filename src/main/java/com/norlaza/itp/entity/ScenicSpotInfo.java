/*
 * Holds the full record of one scenic spot as plain strings, plus two lists of extended entries,
 * and can be serialized as a whole. The JSON constructor fills the string fields by key in one
 * pass. The scenicarea id and the two lists are not read from JSON; the id stays null and the
 * lists stay empty until their setters are called. The two extension text getters strip hash marks
 * and write the stripped text back into the field, so the first read changes the stored state.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点信息(扩展)---景点详细信息
 * */
public class ScenicSpotInfo implements Serializable{

	/**
	 * Version stamp for Java serialization; changing it makes instances serialized before the
	 * change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Not filled by the JSON constructor; only setScenicareaId sets it, so it is null on any
	 * instance that was never given one.
	 */
	private String scenicareaId;
	/**
	 * Starts as an empty list so getExercise returns a list rather than null on a fresh instance;
	 * it is never filled from JSON in this class, and only setExercise replaces it.
	 */
	private List<ScenicSpotExtInfo> exercise = new ArrayList<ScenicSpotExtInfo>();//锻炼
	/**
	 * Same rule as exercise: empty by default, not read from JSON here, and replaced only through
	 * setTips.
	 */
	private List<ScenicSpotExtInfo> tips = new ArrayList<ScenicSpotExtInfo>();//小贴士

	private String scenicspotId; // 主键 景点ID
	private String scenicspotName; // 景点名字
	private String scenicspotAddress; // 景点地址
	private String scenicspotAreacode; // 景点所在城市编码
	private String scenicspotLon; // 景点经度
	private String scenicspotLat; // 景点纬度
	private String scenicspotStarttime; // 景点开始开放时间
	private String scenicspotEndtime; // 景点关闭时间
	private String scenicspotFee; // 景点费用
	private String scenicspotTotalTime; // 游玩时间
	private String scenicspotPic; // 景点图片地址
	private String scenicspotVoice; // 景点录制语音地址
	private String scenicspotType; // 景点类型：少数民族.宗教.爱国主义.名人故居.古迹遗址.皇家故居.自然风光
	private String scenicspotHot; // 景点热度
	private String scenicspotLevel; // 景点等级
	private String scenicspotScope; // 景点包含的景点ID
	private String scenicspotSummary; // 景点简介
	private String sourceSpotid;//景点id
	
	private String bestPlaySeason;         //最佳游玩季节
	private String bestPlayTime;		   //最佳游玩时间
	private String scenicspotTraffic;      //交通方式
	/**
	 * Kept with any hash marks as given; they are removed only when getExt3 is called.
	 */
	private String ext3;                   //扩展字段3--注意事项
	private String ext4;                   //扩展字段4--门票优惠
	private String recommedReason;          //推荐原因

	public String getBestPlaySeason() {
		return bestPlaySeason;
	}

	public void setBestPlaySeason(String bestPlaySeason) {
		this.bestPlaySeason = bestPlaySeason;
	}
	
	public String getSourceSpotid() {
		return sourceSpotid;
	}

	public void setSourceSpotid(String sourceSpotid) {
		this.sourceSpotid = sourceSpotid;
	}

	/**
	 * Leaves every string field null and both lists empty, unlike the JSON constructor, which
	 * gives empty strings for missing keys.
	 */
	public ScenicSpotInfo() {
		
	}

	/**
	 * Copies each value with optString, so a missing key yields an empty string rather than null
	 * or an exception, and a non-string value becomes its text form. Example: for an object
	 * holding only scenicspotId set to the number 12, scenicspotId becomes the text 12 and every
	 * other string field read here becomes empty.
	 */
	public ScenicSpotInfo(JSONObject jsonObject) {
		this.scenicspotId = jsonObject.optString("scenicspotId");
		this.scenicspotName = jsonObject.optString("scenicspotName");
		this.scenicspotAddress = jsonObject.optString("scenicspotAddress");
		this.scenicspotAreacode = jsonObject.optString("scenicspotAreacode");
		this.scenicspotLon = jsonObject.optString("scenicspotLon");
		this.scenicspotLat = jsonObject.optString("scenicspotLat");
		this.scenicspotStarttime = jsonObject.optString("scenicspotStarttime");
		this.scenicspotEndtime = jsonObject.optString("scenicspotEndtime");
		this.scenicspotFee = jsonObject.optString("scenicspotFee");
		// The JSON key is scenicspotTotaltime, with a lower-case t, which differs from the field
		// name; a renamed field must still read this exact key.
		this.scenicspotTotalTime = jsonObject.optString("scenicspotTotaltime");
		this.scenicspotPic = jsonObject.optString("scenicspotPic");
		this.scenicspotVoice = jsonObject.optString("scenicspotVoice");
		this.scenicspotType = jsonObject.optString("scenicspotType");
		this.scenicspotHot = jsonObject.optString("scenicspotHot");
		this.scenicspotLevel = jsonObject.optString("scenicspotLevel");
		this.scenicspotScope = jsonObject.optString("scenicspotScope");
		this.scenicspotSummary = jsonObject.optString("scenicspotSummary");
		this.sourceSpotid = jsonObject.optString("sourceSpotid");
		
		this.bestPlaySeason = jsonObject.optString("bestPlaySeason");
		this.bestPlayTime = jsonObject.optString("bestPlayTime");
		// This field is read from the key scenicareaTraffic, not from a scenicspot-prefixed key
		// like its neighbours.
		this.scenicspotTraffic = jsonObject.optString("scenicareaTraffic");
		this.ext3 = jsonObject.optString("ext3");
		this.ext4 = jsonObject.optString("ext4");
		this.recommedReason=jsonObject.optString("recommedReason");
	}

	public List<ScenicSpotExtInfo> getExercise() {
		return exercise;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through getExercise; passing null makes getExercise return null.
	 */
	public void setExercise(List<ScenicSpotExtInfo> exercise) {
		this.exercise = exercise;
	}

	public List<ScenicSpotExtInfo> getTips() {
		return tips;
	}

	/**
	 * Same reference rule as setExercise, applied to the tips list.
	 */
	public void setTips(List<ScenicSpotExtInfo> tips) {
		this.tips = tips;
	}

	private void arrayToList(List<ScenicSpotExtInfo> data,JSONObject obj,String key){
	try {
		JSONArray array=obj.getJSONArray(key);
		if(array!=null){
			data.clear();
			for(int i=0;i<array.length();i++){
				ScenicSpotExtInfo info=new ScenicSpotExtInfo(array.getJSONObject(i));
				data.add(info);
			}
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
}
	public String getScenicareaId() {
		return scenicareaId;
	}

	public void setScenicareaId(String scenicareaId) {
		this.scenicareaId = scenicareaId;
	}

	public String getScenicspotSummary() {
		return scenicspotSummary;
	}

	public void setScenicspotSummary(String scenicspotSummary) {
		this.scenicspotSummary = scenicspotSummary;
	}

	public String getScenicspotId() {
		return scenicspotId;
	}

	public void setScenicspotId(String scenicspotId) {
		this.scenicspotId = scenicspotId;
	}

	public String getScenicspotName() {
		return scenicspotName;
	}

	public void setScenicspotName(String scenicspotName) {
		this.scenicspotName = scenicspotName;
	}

	public String getScenicspotAddress() {
		return scenicspotAddress;
	}

	public void setScenicspotAddress(String scenicspotAddress) {
		this.scenicspotAddress = scenicspotAddress;
	}

	public String getScenicspotAreacode() {
		return scenicspotAreacode;
	}

	public void setScenicspotAreacode(String scenicspotAreacode) {
		this.scenicspotAreacode = scenicspotAreacode;
	}

	public String getScenicspotLon() {
		return scenicspotLon;
	}

	public void setScenicspotLon(String scenicspotLon) {
		this.scenicspotLon = scenicspotLon;
	}

	public String getScenicspotLat() {
		return scenicspotLat;
	}

	public void setScenicspotLat(String scenicspotLat) {
		this.scenicspotLat = scenicspotLat;
	}


	public String getScenicspotStarttime() {
		return scenicspotStarttime;
	}

	public void setScenicspotStarttime(String scenicspotStarttime) {
		this.scenicspotStarttime = scenicspotStarttime;
	}

	public String getScenicspotEndtime() {
		return scenicspotEndtime;
	}

	public void setScenicspotEndtime(String scenicspotEndtime) {
		this.scenicspotEndtime = scenicspotEndtime;
	}

	public String getScenicspotFee() {
		return scenicspotFee;
	}

	public void setScenicspotFee(String scenicspotFee) {
		this.scenicspotFee = scenicspotFee;
	}

	public String getScenicspotTotalTime() {
		return scenicspotTotalTime;
	}

	public void setScenicspotTotalTime(String scenicspotTotalTime) {
		this.scenicspotTotalTime = scenicspotTotalTime;
	}

	public String getScenicspotPic() {
		return scenicspotPic;
	}

	public void setScenicspotPic(String scenicspotPic) {
		this.scenicspotPic = scenicspotPic;
	}

	public String getScenicspotVoice() {
		return scenicspotVoice;
	}

	public void setScenicspotVoice(String scenicspotVoice) {
		this.scenicspotVoice = scenicspotVoice;
	}

	public String getScenicspotType() {
		return scenicspotType;
	}

	public void setScenicspotType(String scenicspotType) {
		this.scenicspotType = scenicspotType;
	}

	public String getScenicspotHot() {
		return scenicspotHot;
	}

	public void setScenicspotHot(String scenicspotHot) {
		this.scenicspotHot = scenicspotHot;
	}

	public String getScenicspotLevel() {
		return scenicspotLevel;
	}

	public void setScenicspotLevel(String scenicspotLevel) {
		this.scenicspotLevel = scenicspotLevel;
	}

	public String getScenicspotScope() {
		return scenicspotScope;
	}

	public void setScenicspotScope(String scenicspotScope) {
		this.scenicspotScope = scenicspotScope;
	}

	public String getBestPlayTime() {
		return bestPlayTime;
	}

	public void setBestPlayTime(String bestPlayTime) {
		this.bestPlayTime = bestPlayTime;
	}

	public String getScenicspotTraffic() {
		return scenicspotTraffic;
	}

	public void setScenicspotTraffic(String scenicspotTraffic) {
		this.scenicspotTraffic = scenicspotTraffic;
	}

	/**
	 * Removes every hash mark and saves the result back into ext3, so later reads and
	 * serialization see the stripped text. Example: a#b# becomes ab. replaceAll takes a regular
	 * expression, but # has no special meaning there, so it matches literally. Null and empty
	 * values are returned unchanged.
	 */
	public String getExt3() {
		if(ext3!=null&&ext3.length()>0)
		{
			ext3 = ext3.replaceAll("#", "");
		}
		return ext3;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	/**
	 * Same stripping as getExt3, applied to ext4 and written back into that field.
	 */
	public String getExt4() {
		if(ext4!=null&&ext4.length()>0)
		{
			ext4 = ext4.replaceAll("#", "");
		}
		return ext4;
	}

	/**
	 * Stores the text as given, hash marks included; they are removed on the next getExt4 call.
	 */
	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}

	public String getRecommedReason() {
		return recommedReason;
	}

	public void setRecommedReason(String recommedReason) {
		this.recommedReason = recommedReason;
	}
}
