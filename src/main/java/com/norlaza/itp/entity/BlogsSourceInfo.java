/*
 * Holds one source entry tied to a route and a footprint: its id, URL and type as strings, read
 * from same-named JSON keys with optString so absent keys become empty strings.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图片
 */
public class BlogsSourceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sourceId;
	private String routeId;
	private String sourceUrl;
	/**
	 * sourceType is plain text; any meaning given to its values is decided by the code that reads
	 * it.
	 */
	private String sourceType;
	private String footprintId;

	/**
	 * Leaves all fields null, unlike the JSON constructor.
	 */
	public BlogsSourceInfo() {

	}

	public BlogsSourceInfo(JSONObject jsonObject) {
		this.sourceId = jsonObject.optString("sourceId");
		this.routeId = jsonObject.optString("routeId");
		this.footprintId = jsonObject.optString("footprintId");
		this.sourceUrl = jsonObject.optString("sourceUrl");
		this.sourceType = jsonObject.optString("sourceType");
	}

	public String getFootprintId() {
		return footprintId;
	}

	public void setFootprintId(String footprintId) {
		this.footprintId = footprintId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

}
