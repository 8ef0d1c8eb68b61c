/*
 * Wraps one impression keyword read from the "word" key; it is empty when that key is missing.
 */
package com.norlaza.itp.entity;

import org.json.JSONObject;

/**
 * 景区印象关键词
 */
public class ScenicWordInfo {
	private String word;

	public ScenicWordInfo(JSONObject jsonObject) {
		this.word = jsonObject.optString("word");
	}

	public String getWord() {
		return word;
	}
}
