// Stand-in for the Baidu map/location/search SDK (not the real one): a driving route is the straight line joining its two
// ends; an end without a location finds nothing.
package com.baidu.mapapi.search.route;

import java.util.Arrays;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			DrivingRouteLine line = new DrivingRouteLine();
			line.setPoints(Arrays.asList(option.from.location, option.to.location));
			result.getRouteLines().add(line);
		}
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
