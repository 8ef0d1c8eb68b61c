/*
 * Holds one scenic area's details, filled either through setters after the no-argument constructor
 * or from a JSONObject whose keys mostly match the field names. Nearly every value stays a string,
 * including coordinates, opening times, fee and level; only scenicRate is an int. The JSON
 * constructor does not fill the spot list, the exercise and tip lists, scenicareaComment or
 * scenicRate, so callers attach those with setters afterwards. getExt3 and getExt4 strip '#'
 * characters and write the stripped text back into the field.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ScenicAreaInfo implements Serializable{
    /**
     * Serialized instances carry this value, and changing it makes older serialized data fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Both lists hold ScenicSpotExtInfo entries, whose type field marks 0 for exercise and 1 for
     * tip, but nothing here checks that an entry sits in the matching list. Both stay null until
     * setExercise or setTips is called.
     */
    private List<ScenicSpotExtInfo> exercise;//【练习】
    private List<ScenicSpotExtInfo> tips;//【贴士】

    /**
     * Stays 0 under both constructors, because the JSON constructor never reads a rating key; only
     * setScenicRate changes it.
     */
    private int scenicRate=0;//【景区评分】
    private String ext10;//【备用字段10】
    private String ext9;//【备用字段9】

    public String getExt9() {
        return ext9;
    }

    public void setExt9(String ext9) {
        this.ext9 = ext9;
    }

    public String getExt10() {
        return ext10;
    }

    public void setExt10(String ext10) {
        this.ext10 = ext10;
    }

    public int getScenicRate() {
        return scenicRate;
    }

    public void setScenicRate(int scenicRate) {
        this.scenicRate = scenicRate;
    }

    private String scenicareaTag;




    public String getScenicareaTag() {
        return scenicareaTag;
    }

    public void setScenicareaTag(String scenicareaTag) {
        this.scenicareaTag = scenicareaTag;
    }


    /**
     * Not read by the JSON constructor, so it is null until setScenicareaComment is called.
     */
    private String scenicareaComment;

    public String getScenicareaComment() {
        return scenicareaComment;
    }

    public void setScenicareaComment(String scenicareaComment) {
        this.scenicareaComment = scenicareaComment;
    }

    /**
     * Leaves every reference field null and scenicRate at 0. The JSON constructor instead turns
     * each missing key into "", so callers that test for emptiness must handle both null and "".
     */
    public ScenicAreaInfo() {


    }
    private String scenicareaId;
    private String scenicareaName;
    private String scenicareaAddress;
    private String scenicareaAreacode;
    private String scenicareaLon;
    private String scenicareaLat;
    private String scenicareaStarttime;
    private String scenicareaEndtime;
    private String scenicareaFee;
    private String scenicareaTotalTime;
    private String scenicareaPic;
    private String scenicareaVoice;
    private String scenicareaType;
    private String scenicareaHot;
    private String scenicareaLevel;
    private String scenicareaScope;
    private String scenicareaSummary;
    private String bestPlayTime;
    private String bestPlaySeason;
    private String scenicareaTraffic;

    public String getScenicareaTraffic() {
        return scenicareaTraffic;
    }

    public void setScenicareaTraffic(String scenicareaTraffic) {
        this.scenicareaTraffic = scenicareaTraffic;
    }

    public String getBestPlaySeason() {
        return bestPlaySeason;
    }

    public void setBestPlaySeason(String bestPlaySeason) {
        this.bestPlaySeason = bestPlaySeason;
    }

    public String getBestPlayTime() {
        return bestPlayTime;
    }

    public void setBestPlayTime(String bestPlayTime) {
        this.bestPlayTime = bestPlayTime;
    }

    private String sourceSpotid;

    public String getSourceSpotid() {
        return sourceSpotid;
    }

    public void setSourceSpotid(String sourceSpotid) {
        this.sourceSpotid = sourceSpotid;
    }

    public List<ScenicSpotExtInfo> getExercise() {
        return exercise;
    }

    public void setExercise(List<ScenicSpotExtInfo> exercise) {
        this.exercise = exercise;
    }

    public List<ScenicSpotExtInfo> getTips() {
        return tips;
    }

    public void setTips(List<ScenicSpotExtInfo> tips) {
        this.tips = tips;
    }

    public String getScenicareaSummary() {
        return scenicareaSummary;
    }

    public void setScenicareaSummary(String scenicareaSummary) {
        this.scenicareaSummary = scenicareaSummary;
    }
    /**
     * Never filled from JSON, so it is null until a caller assigns the area's spots with
     * setScenicSpotList.
     */
    private List<ScenicSpotInfo> scenicSpotList;

    public List<ScenicSpotInfo> getScenicSpotList() {
        return scenicSpotList;
    }

    public void setScenicSpotList(List<ScenicSpotInfo> scenicSpotList) {
        this.scenicSpotList = scenicSpotList;
    }
    public String getScenicareaId() {
        return scenicareaId;
    }

    public void setScenicareaId(String scenicareaId) {
        this.scenicareaId = scenicareaId;
    }

    public String getScenicareaName() {
        return scenicareaName;
    }

    public void setScenicareaName(String scenicareaName) {
        this.scenicareaName = scenicareaName;
    }

    public String getScenicareaAddress() {
        return scenicareaAddress;
    }

    public void setScenicareaAddress(String scenicareaAddress) {
        this.scenicareaAddress = scenicareaAddress;
    }

    public String getScenicareaAreacode() {
        return scenicareaAreacode;
    }

    public void setScenicareaAreacode(String scenicareaAreacode) {
        this.scenicareaAreacode = scenicareaAreacode;
    }

    public String getScenicareaLon() {
        return scenicareaLon;
    }

    public void setScenicareaLon(String scenicareaLon) {
        this.scenicareaLon = scenicareaLon;
    }

    public String getScenicareaLat() {
        return scenicareaLat;
    }

    public void setScenicareaLat(String scenicareaLat) {
        this.scenicareaLat = scenicareaLat;
    }

    public String getScenicareaStarttime() {
        return scenicareaStarttime;
    }

    public void setScenicareaStarttime(String scenicareaStarttime) {
        this.scenicareaStarttime = scenicareaStarttime;
    }

    public String getScenicareaEndtime() {
        return scenicareaEndtime;
    }

    public void setScenicareaEndtime(String scenicareaEndtime) {
        this.scenicareaEndtime = scenicareaEndtime;
    }

    public String getScenicareaFee() {
        return scenicareaFee;
    }

    public void setScenicareaFee(String scenicareaFee) {
        this.scenicareaFee = scenicareaFee;
    }

    public String getScenicareaTotalTime() {
        return scenicareaTotalTime;
    }

    public void setScenicareaTotalTime(String scenicareaTotalTime) {
        this.scenicareaTotalTime = scenicareaTotalTime;
    }

    public String getScenicareaPic() {
        return scenicareaPic;
    }

    public void setScenicareaPic(String scenicareaPic) {
        this.scenicareaPic = scenicareaPic;
    }

    public String getScenicareaVoice() {
        return scenicareaVoice;
    }

    public void setScenicareaVoice(String scenicareaVoice) {
        this.scenicareaVoice = scenicareaVoice;
    }

    public String getScenicareaType() {
        return scenicareaType;
    }

    public void setScenicareaType(String scenicareaType) {
        this.scenicareaType = scenicareaType;
    }

    public String getScenicareaHot() {
        return scenicareaHot;
    }

    public void setScenicareaHot(String scenicareaHot) {
        this.scenicareaHot = scenicareaHot;
    }

    public String getScenicareaLevel() {
        return scenicareaLevel;
    }

    public void setScenicareaLevel(String scenicareaLevel) {
        this.scenicareaLevel = scenicareaLevel;
    }

    public String getScenicareaScope() {
        return scenicareaScope;
    }

    public void setScenicareaScope(String scenicareaScope) {
        this.scenicareaScope = scenicareaScope;
    }
    /**
     * 景点荣誉
     */
    private String ext3;
    /**
     * 标签（备用字段）
     */
    private String ext4;
    /**
     * 跟地理位置组合
     */
    private String addressLength;
    /**
     * Changes state as a side effect: all '#' characters are removed and the result is stored
     * back, so later reads and serialization see the stripped text. For example, "#A#B" becomes
     * "AB". Null or empty values are returned unchanged. replaceAll treats the argument as a
     * regex, but '#' matches itself there.
     */
    public String getExt3() {
        if(ext3!=null&&ext3.length()>0){
            ext3=ext3.replaceAll("#","");
        }
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    /**
     * Same strip-and-store behaviour as getExt3, applied to ext4.
     */
    public String getExt4() {
        if(ext4!=null&&ext4.length()>0){
            ext4=ext4.replaceAll("#","");
        }
        return ext4;
    }
    /**
     * 推荐原因
     */
    private String recommedReason;


    public String getRecommedReason() {
        return recommedReason;
    }

    public void setRecommedReason(String recommedReason) {
        this.recommedReason = recommedReason;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getAddressLength() {
        return addressLength;
    }

    public void setAddressLength(String addressLength) {
        this.addressLength = addressLength;
    }

    /**
     * optString returns "" for a missing key and the text form for non-string values, so after
     * this constructor these string fields are never null. A null json argument throws
     * NullPointerException at the first read.
     */
    public  ScenicAreaInfo(JSONObject json){
        scenicareaId=json.optString("scenicareaId");
        scenicareaName=json.optString("scenicareaName");
        scenicareaAddress=json.optString("scenicareaAddress");
        scenicareaAreacode=json.optString("scenicareaAreacode");
        scenicareaLon=json.optString("scenicareaLon");
        scenicareaLat=json.optString("scenicareaLat");
        scenicareaStarttime=json.optString("scenicareaStarttime");
        scenicareaEndtime=json.optString("scenicareaEndtime");
        scenicareaFee=json.optString("scenicareaFee");
        // The key uses a lowercase "t" ("scenicareaTotaltime"), so a payload that sends
        // "scenicareaTotalTime" leaves this field as "".
        scenicareaTotalTime=json.optString("scenicareaTotaltime");
        scenicareaPic=json.optString("scenicareaPic");
        scenicareaVoice=json.optString("scenicareaVoice");
        scenicareaType=json.optString("scenicareaType");
        scenicareaHot=json.optString("scenicareaHot");
        scenicareaLevel=json.optString("scenicareaLevel");
        scenicareaScope=json.optString("scenicareaScope");
        scenicareaSummary=json.optString("scenicareaSummary");
        bestPlayTime=json.optString("bestPlayTime");
        bestPlaySeason=json.optString("bestPlaySeason");
        scenicareaTraffic=json.optString("scenicareaTraffic");
        sourceSpotid=json.optString("sourceSpotid");
        addressLength=json.optString("addressLength");
        // Joins the three label keys with single spaces and does not trim. If only lableOne is
        // "A", the tag is "A" followed by two spaces, and with no labels at all it is two spaces.
        scenicareaTag=json.optString("lableOne")+" "+json.optString("lableTwo")+" "+json.optString("lableThree");
        // ext3 and ext4 are stored exactly as received; the '#' removal happens only when their
        // getters run.
        ext3=json.optString("ext3");
        ext4=json.optString("ext4");
        recommedReason=json.optString("recommedReason");
        ext10 = json.optString("ext10");
        ext9 = json.optString("ext9");
    }
}
