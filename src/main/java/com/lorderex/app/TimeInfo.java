/*
 * Carries a picked hour and minute as strings, such as "08" and "30", is Serializable and enforces
 * no format.
 */
package com.lorderex.app;

import java.io.Serializable;

public class TimeInfo implements Serializable{

	private String hours;
	private String munites;
	
	public String getHours() {
		return hours;
	}
	public void setHours(String hours) {
		this.hours = hours;
	}
	public String getMunites() {
		return munites;
	}
	public void setMunites(String munites) {
		this.munites = munites;
	}
}
