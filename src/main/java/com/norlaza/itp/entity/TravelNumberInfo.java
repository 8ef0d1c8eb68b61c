/*
 * Mutable holder for the adult and child traveller counts, which are kept as strings and set only
 * through the setters.
 */
package com.norlaza.itp.entity;

/**
 * 出行人数：成人、儿童
 */
public class TravelNumberInfo {
	private String adultNumber;
	private String childNumber;

	public String getAdultNumber() {
		return adultNumber;
	}

	public void setAdultNumber(String adultNumber) {
		this.adultNumber = adultNumber;
	}

	public String getChildNumber() {
		return childNumber;
	}

	public void setChildNumber(String childNumber) {
		this.childNumber = childNumber;
	}
}
