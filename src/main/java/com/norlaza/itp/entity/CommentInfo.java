/*
 * Holds one scenic-area comment. Only a JSON constructor exists, and it fills three fields from
 * keys whose names differ from the fields; the remaining fields start null and change only through
 * setters.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 景点评论 Info
 */
public class CommentInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable while fields change compatibly.
	 */
	private static final long serialVersionUID = 7767714559006615147L;

	private String publicTime;
	private String content;
	/**
	 * The counters and scores are boxed Integers that stay null unless set, so unboxing one into
	 * an int throws NullPointerException.
	 */
	private Integer unuseful;
	private Integer useful;
	private String viewTime;
	private String playTime;
	private Integer translateSource;
	private Integer interestSource;
	private Integer costSource;
	private String source;

	/**
	 * Maps key datetime to publicTime, commentInfo to content and commentTofrom to source; for
	 * {"datetime":"x"} content and source become empty strings. A null jsonObject throws
	 * NullPointerException.
	 */
	public CommentInfo(JSONObject jsonObject) {
		this.publicTime = jsonObject.optString("datetime");
		this.content = jsonObject.optString("commentInfo");
		this.source = jsonObject.optString("commentTofrom");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getCostSource() {
		return costSource;
	}

	public void setCostSource(Integer costSource) {
		this.costSource = costSource;
	}

	public Integer getInterestSource() {
		return interestSource;
	}

	public void setInterestSource(Integer interestSource) {
		this.interestSource = interestSource;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	public Integer getTranslateSource() {
		return translateSource;
	}

	public void setTranslateSource(Integer translateSource) {
		this.translateSource = translateSource;
	}

	public Integer getUnuseful() {
		return unuseful;
	}

	public void setUnuseful(Integer unuseful) {
		this.unuseful = unuseful;
	}

	public Integer getUseful() {
		return useful;
	}

	public void setUseful(Integer useful) {
		this.useful = useful;
	}

	public String getViewTime() {
		return viewTime;
	}

	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
