/*
 * Plain mutable holder for one quiz option's int res and its title text, with no logic beyond the
 * accessors.
 */
package com.norlaza.itp.entity;

/**
 * 测试题的一个选项：图片和文字
 */
public class QuestionsInfo {
	private int res;
	private String title;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
