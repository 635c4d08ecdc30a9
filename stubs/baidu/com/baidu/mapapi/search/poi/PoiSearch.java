// Stand-in for the Baidu map/location/search SDK (not the real one): finds the places of the table whose name holds the keyword,
// within the radius, nearest first, ten a page.
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the Baidu SDK, which sends a nearby search to Baidu's online service, this stub only
	 * scans the local Places table.
	 */
	public boolean searchNearby(final PoiNearbySearchOption option) {
		final PoiResult result = new PoiResult();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : Places.all()) {
			if (option.location != null && p.name.contains(option.keyword == null ? "" : option.keyword)
					&& Places.distance(option.location, p.location) <= option.radius) {
				found.add(p);
			}
		}
		found.sort(Comparator.comparingDouble(p -> Places.distance(option.location, p.location)));
		for (int i = option.pageNum * 10; i < Math.min(found.size(), option.pageNum * 10 + 10); i++) {
			result.getAllPoi().add(found.get(i));
		}
		result.error = result.getAllPoi().isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
