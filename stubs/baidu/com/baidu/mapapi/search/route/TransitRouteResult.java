// Stand-in for the Baidu map/location/search SDK (not the real one): transit routes (never asked for).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
