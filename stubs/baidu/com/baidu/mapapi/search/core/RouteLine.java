// Stand-in for the Baidu map/location/search SDK (not the real one): a route through points.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {

	private List<LatLng> points = new ArrayList<LatLng>();

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(List<LatLng> points) {
		this.points = points;
	}
}
