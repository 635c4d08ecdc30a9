// Stand-in for the Baidu map/location/search SDK (not the real one): a search's answer and its error.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, NOT_SUPPORT_BUS, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
