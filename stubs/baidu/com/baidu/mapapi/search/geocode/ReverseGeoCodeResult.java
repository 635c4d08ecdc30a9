// Stand-in for the Baidu map/location/search SDK (not the real one): the address at a point (never asked for).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	String address;

	public String getAddress() {
		return address;
	}
}
