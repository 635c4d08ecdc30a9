// Stand-in for the Baidu map/location/search SDK (not the real one): something drawn on a map.
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map;

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}

	public boolean isRemoved() {
		return map == null;
	}
}
