/*
 * Holds the basic record of one scenic spot as plain strings, plus two lists of extended entries,
 * and can be serialized as a whole. Its JSON constructor fills only the eighteen string fields, by
 * key. The scenicarea id and both lists are never read from JSON. They stay null and empty until
 * their setters are called, so code that needs them must set them after construction.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 景点信息(扩展)
 * */
public class ScenicSpotInfoData implements Serializable{

	/**
	 * Version stamp for Java serialization; changing it makes instances serialized before the
	 * change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Not read by the JSON constructor; only setScenicareaId fills it, otherwise it stays null.
	 */
	private String scenicareaId;
	/**
	 * Created empty here so getExercise never returns null unless a caller passes null to
	 * setExercise; no code in this class adds entries to it.
	 */
	private List<ScenicSpotExtInfo> exercise = new ArrayList<ScenicSpotExtInfo>();//锻炼
	/**
	 * Same as exercise: empty by default and changed only through setTips or through the list that
	 * getTips returns.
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
	/**
	 * Read from its own sourceSpotid key, apart from scenicspotId; no code here links the two
	 * values.
	 */
	private String sourceSpotid;//景点id

	public String getSourceSpotid() {
		return sourceSpotid;
	}

	public void setSourceSpotid(String sourceSpotid) {
		this.sourceSpotid = sourceSpotid;
	}

	/**
	 * Leaves every string field null and both lists empty, while the JSON constructor gives empty
	 * strings for missing keys.
	 */
	public ScenicSpotInfoData() {
		
	}

	/**
	 * Each field is copied with optString, so an absent key gives an empty string instead of null
	 * or an exception, and numbers or booleans become their text form. Example: an empty JSON
	 * object yields an instance whose eighteen string fields are all empty and whose lists are
	 * empty.
	 */
	public ScenicSpotInfoData(JSONObject jsonObject) {
		this.scenicspotId=jsonObject.optString("scenicspotId");
		this.scenicspotName=jsonObject.optString("scenicspotName");
		this.scenicspotAddress=jsonObject.optString("scenicspotAddress");
		this.scenicspotAreacode=jsonObject.optString("scenicspotAreacode");
		this.scenicspotLon=jsonObject.optString("scenicspotLon");
		this.scenicspotLat=jsonObject.optString("scenicspotLat");
		this.scenicspotStarttime=jsonObject.optString("scenicspotStarttime");
		this.scenicspotEndtime=jsonObject.optString("scenicspotEndtime");
		this.scenicspotFee=jsonObject.optString("scenicspotFee");
		// The key read here is scenicspotTotaltime, with a lower-case t, not the field's own
		// spelling; keep it exact when renaming.
		this.scenicspotTotalTime=jsonObject.optString("scenicspotTotaltime");
		this.scenicspotPic=jsonObject.optString("scenicspotPic");
		this.scenicspotVoice=jsonObject.optString("scenicspotVoice");
		this.scenicspotType=jsonObject.optString("scenicspotType");
		this.scenicspotHot=jsonObject.optString("scenicspotHot");
		this.scenicspotLevel=jsonObject.optString("scenicspotLevel");
		this.scenicspotScope=jsonObject.optString("scenicspotScope");
		this.scenicspotSummary=jsonObject.optString("scenicspotSummary");
		this.sourceSpotid=jsonObject.optString("sourceSpotid");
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

	/**
	 * Returns the live list, so a caller's add or remove changes this object's state directly.
	 */
	public List<ScenicSpotExtInfo> getExercise() {
		return exercise;
	}

	/**
	 * Keeps the given reference without copying; a null argument makes getExercise return null
	 * afterwards.
	 */
	public void setExercise(List<ScenicSpotExtInfo> exercise) {
		this.exercise = exercise;
	}

	public List<ScenicSpotExtInfo> getTips() {
		return tips;
	}

	/**
	 * Keeps the given reference without copying, as setExercise does.
	 */
	public void setTips(List<ScenicSpotExtInfo> tips) {
		this.tips = tips;
	}
}
