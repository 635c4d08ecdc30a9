/*
 * Flat holder for a province, a city and a region as three strings, each with a getter and a
 * setter and no checks.
 */
package com.lorderex.app;

public class ProCityInfo {

	private String provinse;
	private String city;
	private String region;

	public String getProvinse() {
		return provinse;
	}

	public void setProvinse(String provinse) {
		this.provinse = provinse;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
