// Stand-in for the Baidu map/location/search SDK (not the real one): what an overlay is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create();
}
