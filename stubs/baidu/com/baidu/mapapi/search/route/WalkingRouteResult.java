// Stand-in for the Baidu map/location/search SDK (not the real one): walking routes (never asked for).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
