/*
 * Builds every server endpoint address by appending a fixed path segment, equal to the getter's
 * own name, to one shared and settable root. Each getter reads the root at the moment it is
 * called, so a setBaseUrl call changes every address returned afterwards but not strings already
 * handed out. The root is always stored ending in a slash, so plain concatenation yields a
 * well-formed path.
 */
package com.norlaza.itp.utils;

/**
 * 服务器接口地址。每个接口的路径即其方法名，拼在可设置的服务器根地址之后。
 */
public class Urls {

	/** 服务器根地址（设置项），默认指向本机 */
	private static String baseUrl = "http://127.0.0.1:8080/itp-openapi/";

	/**
	 * Returns the root as stored, including its trailing slash.
	 */
	public static String getBaseUrl() {
		return baseUrl;
	}

	public static void setBaseUrl(String url) {
		// A slash is appended only when missing, so "root" and "root/" both store "root/", and
		// getters never produce a doubled or missing separator. A null url throws
		// NullPointerException.
		baseUrl = url.endsWith("/") ? url : url + "/";
	}

	/**
	 * Every getter below joins the current root with a segment matching its method name; with the
	 * root "r/", this one returns "r/getAddBlogScenicUrl".
	 */
	public static String getAddBlogScenicUrl() {
		return baseUrl + "getAddBlogScenicUrl";
	}

	public static String getAddScenicAnalyze() {
		return baseUrl + "getAddScenicAnalyze";
	}

	public static String getAddScenicUrl() {
		return baseUrl + "getAddScenicUrl";
	}

	public static String getAdjustRouteUrl() {
		return baseUrl + "getAdjustRouteUrl";
	}

	public static String getAppVersionUrl() {
		return baseUrl + "getAppVersionUrl";
	}

	public static String getCityPic() {
		return baseUrl + "getCityPic";
	}

	/** 全部城市列表（选择城市） */
	public static String getCityListUrl() {
		return baseUrl + "getCityListUrl";
	}

	public static String getCustomerAnswerUrl() {
		return baseUrl + "getCustomerAnswerUrl";
	}

	public static String getDelFootPrintUrl() {
		return baseUrl + "getDelFootPrintUrl";
	}

	public static String getDeleteScenicUrl() {
		return baseUrl + "getDeleteScenicUrl";
	}

	public static String getFeedbackUrl() {
		return baseUrl + "getFeedbackUrl";
	}

	public static String getFootPrintListUrl() {
		return baseUrl + "getFootPrintListUrl";
	}

	public static String getFootPrintUrl() {
		return baseUrl + "getFootPrintUrl";
	}

	public static String getGenerateFootPrintUrl() {
		return baseUrl + "getGenerateFootPrintUrl";
	}

	public static String getGenerationTourLineUrl() {
		return baseUrl + "getGenerationTourLineUrl";
	}

	public static String getListBean() {
		return baseUrl + "getListBean";
	}

	public static String getLogEvent() {
		return baseUrl + "getLogEvent";
	}

	public static String getLoginUrl() {
		return baseUrl + "getLoginUrl";
	}

	public static String getModificationScenicNameUrl() {
		return baseUrl + "getModificationScenicNameUrl";
	}

	public static String getModificationScenicUrl() {
		return baseUrl + "getModificationScenicUrl";
	}

	/** 点赞（景区/景点的印象） */
	public static String getPraiseUrl() {
		return baseUrl + "getPraiseUrl";
	}

	/**
	 * getQSearch and getQSearch2 map to different segments, because the trailing 2 is part of the
	 * path.
	 */
	public static String getQSearch() {
		return baseUrl + "getQSearch";
	}

	public static String getQSearch2() {
		return baseUrl + "getQSearch2";
	}

	public static String getQueryAllData() {
		return baseUrl + "getQueryAllData";
	}

	public static String getRegisterUrl() {
		return baseUrl + "getRegisterUrl";
	}

	public static String getScenicAllCommentListUrl() {
		return baseUrl + "getScenicAllCommentListUrl";
	}

	public static String getScenicAreaDetailUrl() {
		return baseUrl + "getScenicAreaDetailUrl";
	}

	/**
	 * This getter and getScenicCategoryUrl differ only by the Url suffix, and that suffix is part
	 * of each path, so they address different endpoints.
	 */
	public static String getScenicCategory() {
		return baseUrl + "getScenicCategory";
	}

	public static String getScenicCategoryUrl() {
		return baseUrl + "getScenicCategoryUrl";
	}

	/** 景区/景点的印象（关键词及评论数、点赞数） */
	public static String getScenicCommentInfoUrl() {
		return baseUrl + "getScenicCommentInfoUrl";
	}

	public static String getScenicCommentListUrl() {
		return baseUrl + "getScenicCommentListUrl";
	}

	public static String getScenicSpotDetailUrl() {
		return baseUrl + "getScenicSpotDetailUrl";
	}

	public static String getScenicType() {
		return baseUrl + "getScenicType";
	}

	public static String getScenicareaListUrl() {
		return baseUrl + "getScenicareaListUrl";
	}

	public static String getTourLineDetailUrl() {
		return baseUrl + "getTourLineDetailUrl";
	}

	public static String getTourLineListUrl() {
		return baseUrl + "getTourLineListUrl";
	}

	public static String getUpdateBlogsNameUrl() {
		return baseUrl + "getUpdateBlogsNameUrl";
	}

	/** 游记景点的文字和图片上传（multipart） */
	public static String getUploadFootSourceUrl() {
		return baseUrl + "getUploadFootSourceUrl";
	}

	public static String getViewStates() {
		return baseUrl + "getViewStates";
	}

	public static String getZixun() {
		return baseUrl + "getZixun";
	}

	public static String getDelTourLineUrl() {
		return baseUrl + "getDelTourLineUrl";
	}

	/**
	 * This is the only getter without the get prefix, and its segment is still its own name,
	 * top4Url.
	 */
	public static String top4Url() {
		return baseUrl + "top4Url";
	}
}
