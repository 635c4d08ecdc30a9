// Stand-in for the Baidu map/location/search SDK (not the real one): a window over the map (unused).
package com.baidu.mapapi.map;

public class InfoWindow {
}
