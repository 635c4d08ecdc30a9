// Stand-in for the Baidu map/location/search SDK (not the real one): the SDK's sample overlay manager: adds a group of
// overlays to a map and zooms to them.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap mBaiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	/** the points the overlays cover */
	protected abstract List<LatLng> getPoints();

	public final void addToMap() {
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions()) {
			overlays.add(mBaiduMap.addOverlay(options));
		}
	}

	public final void removeFromMap() {
		for (Overlay o : overlays) {
			o.remove();
		}
		overlays.clear();
	}

	public void zoomToSpan() {
		List<LatLng> points = getPoints();
		if (points.isEmpty()) {
			return;
		}
		double lat = 0, lng = 0;
		for (LatLng p : points) {
			lat += p.latitude;
			lng += p.longitude;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.target(new LatLng(lat / points.size(), lng / points.size())).build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
