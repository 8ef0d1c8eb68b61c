/*
 * Holds one exercise or tip entry, identified by id and tied to its owning spot or area through
 * scenicId. It is serializable so it can travel inside ScenicAreaInfo's lists, and it is filled
 * either from JSON keys that match the field names or through setters.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Package com.norlaza.itp.entity
 */
public class ScenicSpotExtInfo  implements Serializable{


    /**
     * This value must stay fixed for previously serialized entries to deserialize.
     */
    private static final long serialVersionUID = -7236023508409609015L;
    /**
     * 0练习 1贴士
     */
    private String type;
    /**
     *排列顺序
     */
    private String indexs;
    /**
     * 问答内容
     */
    private  String info;

    /**
     * 唯一标识
     */
    private String id;
    /**
     * 所属景点或景区ID
     */
    private String scenicId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScenicId() {
        return scenicId;
    }

    public void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIndexs() {
        return indexs;
    }

    public void setIndexs(String indexs) {
        this.indexs = indexs;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ScenicSpotExtInfo() {

    }

    /**
     * Missing keys become "". type and indexs stay unparsed strings, so the 0/1 type is not
     * validated, and sorting by indexs as text puts "10" before "2".
     */
    public ScenicSpotExtInfo(JSONObject json) {
        type = json.optString("type");
        indexs = json.optString("indexs");
        info = json.optString("info");
        id=json.optString("id");
        scenicId=json.optString("scenicId");
    }
}
