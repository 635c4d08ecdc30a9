/*
 * Top of a three-level place tree. A province and its pName hold a list of CityInfo, and each
 * CityInfo holds regionNamebean entries.
 */
package com.lorderex.app;

import java.util.List;

public class ProvinseInfo {

	private String province;
	private String pName;
	/**
	 * Null until set. The getter hands out the stored list itself rather than a copy.
	 */
	private List<CityInfo> cityNameList;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public List<CityInfo> getCityNameList() {
		return cityNameList;
	}

	public void setCityNameList(List<CityInfo> cityNameList) {
		this.cityNameList = cityNameList;
	}
}
