// Stand-in for the Baidu map/location/search SDK (not the real one): the location client's options.
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	int scanSpan;

	/**
	 * This setter and the other ones that take no action are ignored here, while Baidu's client
	 * honours them. Only the scan span is kept.
	 */
	public void setAddrType(String addrType) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
	}

	public void setCoorType(String coorType) {
	}
}
