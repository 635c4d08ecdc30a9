// Stand-in for the Baidu map/location/search SDK (not the real one): receives suggestions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
