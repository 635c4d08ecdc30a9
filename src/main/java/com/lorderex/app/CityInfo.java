/*
 * Describes one city by a city value and a display name, plus the regionNamebean entries under it.
 * ProvinseInfo nests a list of these, which makes three levels of places.
 */
package com.lorderex.app;

import java.util.List;

public class CityInfo {

	private String city;
	private String cityName;
	/**
	 * Null until set. The getter returns this same list, so changes made through it show here.
	 */
	private List<regionNamebean> regionNameList;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<regionNamebean> getRegionNameList() {
		return regionNameList;
	}

	public void setRegionNamelist(List<regionNamebean> regionNameList) {
		this.regionNameList = regionNameList;
	}
}
