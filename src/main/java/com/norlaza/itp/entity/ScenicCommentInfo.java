package com.norlaza.itp.entity;

import org.json.JSONObject;

/**
 * @Package com.norlaza.itp.entity
 */
public class ScenicCommentInfo {

    /**
     * 条目分类
     */
    private String eClass;
    /**
     * 条目名称
     */
    private  String content;
    /**
     * 条目ID
     */
    private String id;
    /**
     * 条目类型
     */
    private String type;
    /**
     * 评论总数
     */
    private String entryTotal;
    /**
     * 点赞总数
     */
    private String rateTotal;
    /**
     * 该用户是否对该条目已点赞：0-未点赞 1-点赞
     */
    private String isPraise;

    public String geteClass() {
        return eClass;
    }

    public void seteClass(String eClass) {
        this.eClass = eClass;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEntryTotal() {
        return entryTotal;
    }

    public void setEntryTotal(String entryTotal) {
        this.entryTotal = entryTotal;
    }

    public String getRateTotal() {
        return rateTotal;
    }

    public void setRateTotal(String rateTotal) {
        this.rateTotal = rateTotal;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Reads "entry*" and "praise*" keys into fields whose names differ. entryInfo maps to
     * content and praiseTotal maps to rateTotal. The counts stay strings and missing keys
     * become "". isPraise is expected as "0" or "1", but the value is not checked here.
     */
    public ScenicCommentInfo(JSONObject json){
        eClass=json.optString("entryClass");
        content=json.optString("entryInfo");
        id=json.optString("entryId");
        type=json.optString("entryType");
        entryTotal=json.optString("entryTotal");
        rateTotal=json.optString("praiseTotal");
        isPraise=json.optString("isPraise");
    }
}
