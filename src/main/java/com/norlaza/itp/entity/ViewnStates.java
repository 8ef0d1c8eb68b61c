/*
 * Wraps the number under the "states" JSON key and exposes it as a whole-number percentage.
 */
package com.norlaza.itp.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ViewnStates implements Serializable {
	private static final long serialVersionUID = -7159378189724981700L;
	private Double states;

	public ViewnStates(JSONObject p) {
		states = p.optDouble("states");
	}

	public Double getStates() {
		return states;
	}

	/**
	 * Truncates toward zero, so 0.756 gives 75. An absent key makes optDouble return NaN, and
	 * casting NaN to int gives 0.
	 */
	public int getStatesPercent() {
		return states != null ? (int) (states * 100) : 0;
	}

	public void setStates(Double states) {
		this.states = states;
	}

}
