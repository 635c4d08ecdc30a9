/*
 * Holds one record of nine text fields behind getters. Numbers such as count and degree are kept
 * as strings, so any arithmetic on them needs parsing first.
 */
package com.lorderex.violationquery;

public class Endorsement {

	private String dataSourceID;
	private String time;
	private String locationid;
	private String locationName;
	private String count;
	private String degree;
	private String code;
	private String location;
	private String reason;

	public String getDataSourceID() {
		return dataSourceID;
	}

	public String getTime() {
		return time;
	}

	public String getLocationid() {
		return locationid;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getCount() {
		return count;
	}

	public String getDegree() {
		return degree;
	}

	public String getCode() {
		return code;
	}

	public String getLocation() {
		return location;
	}

	public String getReason() {
		return reason;
	}
}
