// Stand-in for the Baidu map/location/search SDK (not the real one): the driving routes found.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

	private final List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}
