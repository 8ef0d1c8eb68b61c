/*
 * Holds one category, read from the JSON keys "title", "id" and "indexs" into cateName, cateid and
 * indexs, or created by the no-argument constructor as a placeholder whose name and id are "0".
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

public class ScenicCategoryInfo {
    private String cateName;

    private String indexs;

    public String getIndexs() {
        return indexs;
    }

    public void setIndexs(String indexs) {
        this.indexs = indexs;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    private String cateid;

    public ScenicCategoryInfo(JSONObject json) {
        cateName = json.optString("title");
        cateid = json.optString("id");
        indexs = json.optString("indexs");
    }

    /**
     * Sets name and id to "0" but leaves indexs null, while the JSON constructor gives "" for any
     * missing key.
     */
    public ScenicCategoryInfo() {
        cateName = "0";
        cateid = "0";
    }
}
