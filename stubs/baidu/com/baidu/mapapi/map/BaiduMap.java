// Stand-in for the Baidu map/location/search SDK (not the real one): keeps the overlays, the camera, my location and the listeners;
// longClick and clickMarker stand for the user's gestures on the map.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;
	private OnMapLongClickListener longClickListener;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private boolean myLocationEnabled;
	private LatLng target;
	private float zoom = 12;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	public MapStatus getMapStatus() {
		return new MapStatus.Builder().target(target).zoom(zoom).build();
	}

	public void clear() {
		for (Overlay o : overlays) {
			o.map = null;
		}
		overlays.clear();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	/** the overlays now on the map */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/** the markers now on the map */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			}
		}
		return markers;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return myLocationConfiguration;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	/** the user presses long on a point of the map */
	public void longClick(LatLng latLng) {
		if (longClickListener != null) {
			longClickListener.onMapLongClick(latLng);
		}
	}

	/** the user taps a marker on the map */
	public boolean clickMarker(Marker marker) {
		return markerClickListener != null && overlays.contains(marker) && markerClickListener.onMarkerClick(marker);
	}
}
