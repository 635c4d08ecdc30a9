// Stand-in for the Baidu map/location/search SDK (not the real one): names the image of a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** the drawable it was made from, 0 for the SDK's own */
	public int getResourceId() {
		return resourceId;
	}
}
