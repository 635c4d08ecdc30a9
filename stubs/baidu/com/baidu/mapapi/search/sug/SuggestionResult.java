// Stand-in for the Baidu map/location/search SDK (not the real one): suggestions (never asked for).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
