// Stand-in for the Baidu map/location/search SDK (not the real one): the SDK's sample driving route overlay: the route's line
// and its start and end markers.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends OverlayManager {

	private DrivingRouteLine line;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		this.line = line;
	}

	/** the start marker's image; null for the overlay's own */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** the end marker's image; null for the overlay's own */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	protected List<LatLng> getPoints() {
		return line == null ? new ArrayList<LatLng>() : line.getPoints();
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		List<LatLng> points = getPoints();
		if (points.isEmpty()) {
			return options;
		}
		BitmapDescriptor start = getStartMarker();
		BitmapDescriptor end = getTerminalMarker();
		options.add(new PolylineOptions().points(points));
		options.add(new MarkerOptions().position(points.get(0)).icon(start != null ? start : BitmapDescriptorFactory.fromResource(0)));
		options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(end != null ? end : BitmapDescriptorFactory.fromResource(0)));
		return options;
	}
}
