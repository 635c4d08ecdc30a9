// Stand-in for the Baidu map/location/search SDK (not the real one): one place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String phoneNum;
	public String city;
	public LatLng location;
}
