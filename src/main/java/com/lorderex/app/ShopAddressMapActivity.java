/*
 * Shows a Baidu map in the activity_start_map layout and keeps a handle to its BaiduMap. The POI
 * and suggestion search callbacks are empty and no search is started, so the map is only
 * displayed.
 */
package com.lorderex.app;

import android.app.Activity;
import android.os.Bundle;

import com.android.dzyj.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

public class ShopAddressMapActivity extends Activity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener{

	private MapView mmapview;
	private BaiduMap mbaidumap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_map);
		initView();
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before super.onDestroy, which relies on initView having set
		// mmapview during onCreate.
		mmapview.onDestroy();
		super.onDestroy();
	}

	private void initView() {
		mmapview =  (MapView)findViewById(R.id.activity_bmapView);
		getposition();
		
	}
	private void getposition() {
		mbaidumap = mmapview.getMap();
		
	}
	@Override
	public void onGetPoiResult(PoiResult result) {

		
	}
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		
	}
}
