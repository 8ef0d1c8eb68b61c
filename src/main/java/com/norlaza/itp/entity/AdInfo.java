/*
 * Plain holder for one carousel banner's image address and link, filled through its setters.
 */
package com.norlaza.itp.entity;

/**
 * 广告轮播图 Info：图片地址与点击后打开的链接
 */
public class AdInfo {

	private String advImg;
	private String advLink;

	public AdInfo() {
	}

	public String getAdvImg() {
		return advImg;
	}

	public void setAdvImg(String advImg) {
		this.advImg = advImg;
	}

	public void setAdvLink(String advLink) {
		this.advLink = advLink;
	}
}
