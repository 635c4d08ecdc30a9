/*
 * Shows where one shop is on a Baidu map. The shop arrives as the ShopInfo extra "oneshopinfo",
 * and its address, with the city stored under MYCITY, is geocoded once in getPosition.
 * onGetGeoCodeResult keeps the result in shopll. A LocationClient then reports every ten seconds,
 * and each report draws the location marker at shopll and centres the map there. Reports that come
 * before the geocode answer are skipped.
 */
package com.lorderex.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.android.dzyj.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.utils.SharePreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StartMapActivity extends BaseFragmentActivity implements View.OnClickListener,OnGetGeoCoderResultListener{
	@ViewInject(R.id.left_text)
	private TextView tv_left;
	@ViewInject(R.id.centerText)
	private TextView tv_center;
	private MapView mmapview;
	private BaiduMap mbaidumap;
	
	private LocationClient mLocationClient;
	private MyLocationListenner mlocationlistener = new MyLocationListenner();
	private Context context;
	private MyLocationConfiguration.LocationMode mode;
	private GeoCoder msercher;
	private String address;
	private LatLng shopll;
	private SharePreferenceUtil sp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext    
        // 注意该方法要再setContentView方法之前实现
		context = getApplicationContext();
		SDKInitializer.initialize(context);
		setContentView(R.layout.activity_start_map);
		// Fills the @ViewInject fields tv_left and tv_center, so initView, which uses them, must
		// come after this.
		ViewUtils.inject(this);
		msercher = GeoCoder.newInstance();
		// The listener is attached before initView sends the geocode request, so it is in place
		// when the answer comes.
		msercher.setOnGetGeoCodeResultListener(this);
		//构造一个GeoCoder对象
		
		sp = SharePreferenceUtil.getInstance(this);
		initView();
	}
	private void initView() {
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(this);
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setTextColor(getResources().getColor(R.color.white));
		tv_center.setText(R.string.dealers);
		setTitleBarViewBg(R.color.btn_blue_default);
		mmapview =  (MapView)findViewById(R.id.activity_bmapView);
		
		
		// If the "oneshopinfo" extra is missing, oneshop is null and the next line throws, so
		// callers must supply it.
		ShopInfo oneshop = (ShopInfo) getIntent().getSerializableExtra("oneshopinfo");
		address = oneshop.getAddress();
	
		getPosition();
		
	}
	@Override
	protected void onDestroy() {
		mmapview.onDestroy();
		msercher.destroy();
		super.onDestroy();
	}
	
	private void getPosition() {
		mbaidumap = mmapview.getMap();
		msercher.geocode(new GeoCodeOption().address(address).city(sp.getValue("MYCITY", null)));
		
		hideBaiduMapZoomControls();
		mbaidumap.setMyLocationEnabled(true);
		// Zoom 15 takes effect at once, but the centre moves to the shop only when a location
		// report arrives after the geocode.
		mbaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
		
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(mlocationlistener);
		
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setAddrType("all");
		locationOption.setOpenGps(true);
		// The client reports a fix every 10000 ms, and each fix re-centres the map on the shop.
		locationOption.setScanSpan(10000);
		locationOption.setPriority(LocationClientOption.NetWorkFirst);
		locationOption.setCoorType("bd09ll");
		
		mLocationClient.setLocOption(locationOption);
		mLocationClient.start();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Coming back after onStop listens and locates again; onCreate's client is already started.
		if (!mLocationClient.isStarted()) {
			mLocationClient.registerLocationListener(mlocationlistener);
			mLocationClient.start();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Unregistering and stopping here means no reports arrive while the activity is hidden;
		// onStart undoes both.
		mLocationClient.unRegisterLocationListener(mlocationlistener);
		mLocationClient.stop();
	}

	
	/**
	 * 隐藏地图默认的控制器
	 */
	private void hideBaiduMapZoomControls() {
		// Only the MapView's direct children are checked, and INVISIBLE keeps the hidden controls'
		// space in the layout.
		int count = mmapview.getChildCount();
		for(int i = 0 ; i<count ; i++){
			View child = mmapview.getChildAt(i);
			if(child instanceof ZoomControls){
				child.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.left_text:
			finish();
			break;
		default:
			break;
		}
		
	}
	public class MyLocationListenner implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// While shopll is still null, before the geocode answer, a report is ignored, and the
			// next one ten seconds later tries again.
			if(shopll == null || mmapview == null){
				return;
			}
			mbaidumap.clear();
			// The marker is placed at the shop's geocoded coordinate, and the fix passed in as
			// location is not read.
			MyLocationData locationData = new MyLocationData.Builder().latitude(shopll.latitude)
					.longitude(shopll.longitude)
					.build();
			mbaidumap.setMyLocationData(locationData);
			BitmapDescriptor mybitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
			MyLocationConfiguration myconfiguration = new MyLocationConfiguration(mode, true, mybitmap);
			mbaidumap.setMyLocationConfigeration(myconfiguration);
			MapStatusUpdate mu = MapStatusUpdateFactory.newLatLng(shopll);
			mbaidumap.setMapStatus(mu);
			
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}
		
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		mbaidumap.clear();
		// Stores the shop coordinate for the location listener. The map is cleared here, but
		// nothing is drawn until the next location report.
		shopll = result.getLocation();
		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		
	}
}
