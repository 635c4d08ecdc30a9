/*
 * A fuel-station map: it follows the user's position on a Baidu map, searches for stations within
 * 10 km, marks them, and plans a driving route to the one selected. onCreateView creates the
 * search clients and starts the location client; each location fix stores myll and moves the
 * camera according to the iscenter and isdaohang flags. Picking a filter in the popup starts a
 * nearby search, and onGetPoiResult draws one marker per station into markmap with one
 * highlighted. The arrows and marker taps change the highlighted station, recorded in onegsall,
 * latitude and longitude, which the navigation button uses as the route's end. A search can only
 * start after the first fix has set myll.
 */
package com.lorderex.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.SharePreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GasFragment extends Fragment implements View.OnClickListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
		OnGetRoutePlanResultListener {
	/**
	 * Created in onCreateView with this fragment as listener and destroyed in onDestroyView, like
	 * the suggestion and route clients.
	 */
	private PoiSearch mpoiserch;
	private SuggestionSearch msugSearch;
	private MapView mmapview;
	/**
	 * Stays null until the first location fix; the filter popup refuses to search while it is
	 * null, and it is the start point of a route search.
	 */
	private LatLng myll = null;
	private LatLng gsall = null;
	private BitmapDescriptor stationIcon;// 加油站图标
	private BitmapDescriptor selectedStationIcon;// 加油站图标
	private LocationClient mLocationClient;
	private MyLocationConfiguration.LocationMode mode;
	/**
	 * Created with the fragment, so onStart and onStop register and unregister this same instance.
	 */
	private MyLocationListenner mlocationlistener = new MyLocationListenner();
	private BaiduMap mbdmap;
	private MapStatus mMapStatus;
	private List<AddressBean> gsanamelist = null;
	/**
	 * Replaced by each nearby search result and read by resertOverlay when the user steps through
	 * stations.
	 */
	private List<PoiInfo> list;// 记录附近的加油站列表
	private AddressInformationAdapter aiAdapter;
	private DZHttpUtils dzHttpUtils;
	/**
	 * Keys are compared by identity in clickMark, so only Marker objects returned by addOverlay
	 * find an entry.
	 */
	private Map<Marker, AddressBean> markmap;// 用来记录图标以及唯一对应的加油站信息
	private Marker mark1;
	private PopupWindow mPopupWindow;
	private Context context;// 长链接
	private Context Uicontext;// 短链接
	private RelativeLayout rl_pop_show;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	/**
	 * latitude and longitude repeat the position held in onegsall each time a station becomes the
	 * highlighted one.
	 */
	private double latitude;
	private double longitude;
	/**
	 * The highlighted station: the camera target while iscenter is false, and the end point passed
	 * to SearchButtonProcess.
	 */
	private LatLng onegsall;
	private SharePreferenceUtil sp;
	private String gasname;
	private RouteLine route = null;
	private boolean useDefaultIcon = false;
	private View popupView;
	private OverlayManager routeOverlay = null;
	private boolean isshow = true;
	private boolean ischecked = true;
	/**
	 * Set to false once a station is highlighted by stepping or tapping, after which location
	 * fixes recentre on onegsall instead of the user.
	 */
	private boolean iscenter = true;
	/**
	 * Cleared by a route search so that location fixes stop moving the camera away from the route;
	 * tv_reset and onDestroyView set it back.
	 */
	private boolean isdaohang = true;
	/**
	 * Page index for the nearby search; nothing in the class assigns it, so its default of 0
	 * requests the first page.
	 */
	private int load_indext;
	/**
	 * Index into list of the highlighted station, kept in range by the arrow handlers and reset to
	 * 0 with each new search.
	 */
	private int num = 0;
	private RoutePlanSearch routsearch;
	@ViewInject(R.id.rl_gsa)
	private RelativeLayout rl_gsa;
	@ViewInject(R.id.tv_gsaname)
	private TextView tv_gsaname;
	@ViewInject(R.id.tv_navition)
	private TextView tv_navition;
	@ViewInject(R.id.tv_reset)
	private TextView tv_reset;
	@ViewInject(R.id.iv_previous)
	private ImageView iv_previous;
	@ViewInject(R.id.iv_next)
	private ImageView iv_next;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The application context serves the SDK, the location client, the broadcast and the popup
		// layout; the inflater's context serves the locating toast.
		context = getActivity().getApplicationContext();
		Uicontext = inflater.getContext();
		// Runs before the layout holding the MapView is inflated, since the Baidu map SDK must be
		// initialised before a MapView is created.
		SDKInitializer.initialize(context);
		sp = SharePreferenceUtil.getInstance(context);
		View view = inflater.inflate(R.layout.fragment_gasmap, container, false);
		// Fills the @ViewInject fields from the inflated view; the listener calls below need them
		// to be non-null, so this must come first.
		ViewUtils.inject(this, view);
		iv_previous.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		mpoiserch = PoiSearch.newInstance();
		mpoiserch.setOnGetPoiSearchResultListener(this);
		msugSearch = SuggestionSearch.newInstance();
		msugSearch.setOnGetSuggestionResultListener(this);
		routsearch = RoutePlanSearch.newInstance();
		routsearch.setOnGetRoutePlanResultListener(this);
		rl_gsa.setOnClickListener(this);
		tv_navition.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		dzHttpUtils = new DZHttpUtils();
		init(view);
		return view;
	}

	private void init(View view) {
		// getposition reads mmapview, so the lookup has to come before it; markmap is created
		// afterwards, before any search can add markers.
		mmapview = (MapView) view.findViewById(R.id.fragment_bmapView);
		rl_pop_show = (RelativeLayout) view.findViewById(R.id.rl_pop_show);
		getposition();
		gsanamelist = new ArrayList<AddressBean>();
		markmap = new HashMap<Marker, AddressBean>();
	}

	// 刚开始打开时显示的地图
	private void getposition() {
		// Hides the zoom buttons, shows the my-location layer and starts at zoom level 14 before
		// the first fix arrives.
		mbdmap = mmapview.getMap();
		hideBaiduMapZoomControls();
		mbdmap.setMyLocationEnabled(true);
		mMapStatus = new MapStatus.Builder().zoom(14).build();
		mbdmap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(mlocationlistener);
		LocationClientOption lcoClientOption = new LocationClientOption();
		lcoClientOption.setAddrType("all");// 需要地址信息
		lcoClientOption.setOpenGps(true);// 打开百度卫星定位
		lcoClientOption.setScanSpan(5000);// 默认每5秒刷新定位
		lcoClientOption.setPriority(LocationClientOption.NetWorkFirst);
		lcoClientOption.setCoorType("bd09ll");// 设置定位返回坐标类型
		mLocationClient.setLocOption(lcoClientOption);
		// start() begins updates every 5000 ms; requestLocation() asks for a fix at once rather
		// than waiting for the first interval.
		mLocationClient.start();
		mLocationClient.requestLocation();
		if (!dzHttpUtils.checkNetworkState(getActivity()
				.getApplicationContext())) {
		}
	}

	// 隐藏缩放比例控件
	private void hideBaiduMapZoomControls() {
		// Only direct children of the MapView are checked; any ZoomControls among them are made
		// invisible but still take up layout space.
		int count = mmapview.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mmapview.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Coming back after onStop listens and locates again; a new view's client is already started.
		if (!mLocationClient.isStarted()) {
			mLocationClient.registerLocationListener(mlocationlistener);
			mLocationClient.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The listener is removed and the location client stopped until onStart.
		mLocationClient.unRegisterLocationListener(mlocationlistener);
		mLocationClient.stop();
	}

	@Override
	public void onDestroyView() {
		// Camera following is turned back on when the view is destroyed, so a recreated view
		// starts by centring on the user. The search clients and the MapView made with the view
		// are released with it, before the superclass teardown.
		isdaohang = true;
		mpoiserch.destroy();
		msugSearch.destroy();
		routsearch.destroy();
		mmapview.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error, including an ambiguous address, shows the "no result" toast and returns, so
		// the map stays cleared by SearchButtonProcess.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first proposed route line is drawn; zoomToSpan then fits the camera to it.
			route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mbdmap);
			routeOverlay = overlay;
			// The route overlay becomes the marker click listener, replacing the one from
			// clickMark until clickMark runs again.
			mbdmap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));

			overlay.addToMap();

			overlay.zoomToSpan();

		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A missing or not-found result clears the map and leaves list empty, so a later
		// resertOverlay draws nothing and the arrows only change num.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			mbdmap.clear();
			list = new ArrayList<PoiInfo>();
			Toast.makeText(context, "附近没有加油站", Toast.LENGTH_SHORT).show();
			return;
		}
		// Error codes other than NO_ERROR and RESULT_NOT_FOUND leave the previous markers and list
		// untouched.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mbdmap.clear();
			// Both icons are made here, so stepping and tapping, which reuse them, depend on at
			// least one successful search.
			stationIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.ico_oil_station_location_off);
			selectedStationIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.ico_oil_station_location_on);
			list = result.getAllPoi();
			for (int i = 0; i < list.size(); i++) {
				AddressBean addressbean = new AddressBean();
				// With ischecked set by the popup, result 0 gets the selected icon and fills the
				// info panel, matching num = 0; every other result gets the plain icon.
				if (ischecked) {
					if (i == 0) {
						latitude = list.get(0).location.latitude;
						longitude = list.get(0).location.longitude;
						onegsall = new LatLng(list.get(i).location.latitude,
								list.get(i).location.longitude);
						OverlayOptions onesgsaoo = new MarkerOptions()
								.icon(selectedStationIcon).position(onegsall);
						mark1 = (Marker) mbdmap.addOverlay(onesgsaoo);
						addressbean.setAddress(list.get(i).address);
						addressbean.setName(list.get(i).name);
						addressbean.setPhone(list.get(i).phoneNum);
						markmap.put(mark1, addressbean);
						tv_address.setText(addressbean.getAddress());
						tv_name.setText(addressbean.getName());
						tv_phone.setText(addressbean.getPhone());
					} else {
						gsall = new LatLng(list.get(i).location.latitude,
								list.get(i).location.longitude);
						OverlayOptions gsaoo = new MarkerOptions().icon(
								stationIcon).position(gsall);
						addressbean.setAddress(list.get(i).address);
						addressbean.setName(list.get(i).name);
						addressbean.setPhone(list.get(i).phoneNum);
						mark1 = (Marker) mbdmap.addOverlay(gsaoo);
						markmap.put(mark1, addressbean);
					}
				} else {
					if (latitude == list.get(i).location.latitude
							&& longitude == list.get(i).location.longitude) {
						onegsall = new LatLng(list.get(i).location.latitude,
								list.get(i).location.longitude);
						OverlayOptions onesgsaoo = new MarkerOptions()
								.icon(selectedStationIcon).position(onegsall);
						mark1 = (Marker) mbdmap.addOverlay(onesgsaoo);
						addressbean.setAddress(list.get(i).address);
						addressbean.setName(list.get(i).name);
						addressbean.setPhone(list.get(i).phoneNum);
						markmap.put(mark1, addressbean);
						tv_address.setText(addressbean.getAddress());
						tv_name.setText(addressbean.getName());
						tv_phone.setText(addressbean.getPhone());
					} else {
						gsall = new LatLng(list.get(i).location.latitude,
								list.get(i).location.longitude);
						OverlayOptions gsaoo = new MarkerOptions().icon(
								stationIcon).position(gsall);
						addressbean.setAddress(list.get(i).address);
						addressbean.setName(list.get(i).name);
						addressbean.setPhone(list.get(i).phoneNum);
						mark1 = (Marker) mbdmap.addOverlay(gsaoo);
						markmap.put(mark1, addressbean);
					}
				}
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// useDefaultIcon is false throughout this class, so both methods return null to the
			// overlay.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}

	}

	// 百度地图定位
	public class MyLocationListenner implements BDLocationListener {
		private MapStatusUpdate mu = null;

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes arriving without data, or with no map view, are ignored.
			if (location == null || mmapview == null) {
				return;
			}
			MyLocationData locationData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(location.getDerect())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mbdmap.setMyLocationData(locationData);
			// Refreshed on every fix, so a later route search starts from the latest known
			// position.
			myll = new LatLng(location.getLatitude(), location.getLongitude());
			BitmapDescriptor mybdescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.ico_my_location);
			MyLocationConfiguration myconfiguration = new MyLocationConfiguration(
					mode, true, mybdescriptor);
			mbdmap.setMyLocationConfigeration(myconfiguration);
			// Follow the user while nothing is highlighted, follow the highlighted station once
			// one is chosen, and pass null for the update once a route has been requested.
			if (iscenter && isdaohang) {
				mu = MapStatusUpdateFactory.newLatLng(myll);
			} else if (!iscenter && isdaohang) {
				mu = MapStatusUpdateFactory.newLatLng(onegsall);
			} else if (!isdaohang) {
				mu = null;
			}
			mbdmap.setMapStatus(mu);

		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_gsa:
			// Each time it opens, the popup is built again by GasPopupWindowView and dropped below
			// rl_gsa; a second tap while it shows closes it.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				GasPopupWindowView();
				mPopupWindow.showAsDropDown(rl_gsa);
			}
			break;
		case R.id.tv_navition:
			// Plans a drive from the last fix to the highlighted station.
			SearchButtonProcess(myll, onegsall);
			break;
		case R.id.tv_reset:
			isdaohang=true;
			// Turns camera following back on and sends an application-context broadcast with the
			// action "DZfamily.Newgas".
			Intent intent = new Intent("DZfamily.Newgas");
			context.sendBroadcast(intent);
			break;
		case R.id.iv_previous:
			// Steps back and wraps: with 5 markers, num 0 becomes -1 and is set to 4.
			num--;
			if (num < 0) {
				iv_previous.setVisibility(View.VISIBLE);
				iv_next.setVisibility(View.VISIBLE);
				num = markmap.size() - 1;
			}
			resertOverlay();
			break;
		case R.id.iv_next:
			num++;
			// Steps forward and wraps: with 5 markers, num 4 becomes 5, equals the size, and is
			// set to 0.
			if (num == markmap.size()) {
				iv_previous.setVisibility(View.VISIBLE);
				iv_next.setVisibility(View.VISIBLE);
				num = 0;
			}
			resertOverlay();
			break;
		default:
			break;
		}
        
	}
 
	private void SearchButtonProcess(LatLng start, LatLng end) {
		// Clearing the map removes station markers and any earlier route before the new driving
		// search; its result arrives in onGetDrivingRouteResult.
		route = null;
		mbdmap.clear();
		isdaohang = false;
		PlanNode startnode = PlanNode.withLocation(start);
		PlanNode endnNode = PlanNode.withLocation(end);
		routsearch.drivingSearch((new DrivingRoutePlanOption()).from(startnode)
				.to(endnNode));
	}

	private void GasPopupWindowView() {
		popupView = LayoutInflater.from(context).inflate(
				R.layout.gasname_item, null);
		// The popup is as wide as the rl_gsa bar it drops below, so the two line up.
		mPopupWindow = new PopupWindow(popupView, rl_gsa.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// 给popupwindow里面的控件赋值 点击去查找用户查询的相应的加油站名字
		RadioGroup rg_filter = (RadioGroup) popupView
				.findViewById(R.id.rg_filter);
		// Each choice sets the search keyword and label; the "all" option searches with
		// R.string.gas but shows the fixed text "全部加油站".
		rg_filter
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (myll != null) {
							switch (checkedId) {
							case R.id.rb_allgas:
								gasname = getResources().getString(R.string.gas);
								tv_gsaname.setText("全部加油站");
								mPopupWindow.dismiss();
								break;
							case R.id.rb_zshgas:
								gasname = getResources().getString(
										R.string.zshgas);
								tv_gsaname.setText(gasname);
								mPopupWindow.dismiss();
								break;
							case R.id.rb_zsygas:
								gasname = getResources().getString(
										R.string.zsygas);
								tv_gsaname.setText(gasname);
								mPopupWindow.dismiss();
								break;
							default:
								break;
							}
							// markmap is emptied before each new nearby search so that old markers
							// cannot match later taps. ischecked is set so that the first result
							// of the new search becomes the highlighted station, and num points at it.
							markmap.clear();
							ischecked = true;
							num = 0;
							// Searches 10000 metres around the user's latest position; results
							// arrive in onGetPoiResult.
							mpoiserch
									.searchNearby(new PoiNearbySearchOption()
											.radius(10000).keyword(gasname)
											.location(myll)
											.pageNum(load_indext));
							rl_pop_show.setVisibility(View.VISIBLE);
							// Registered before the search result arrives; the listener reads
							// markmap at tap time, so it sees markers added later.
							clickMark();
						} else if (null == myll) {
							Toast.makeText(Uicontext, "正在定位中，请稍等...",
									Toast.LENGTH_SHORT).show();
							mPopupWindow.dismiss();
						}

					}
				});
		mPopupWindow.setFocusable(true);
		// A background drawable is set so that the outside-touch setting takes effect and a tap
		// outside dismisses the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void resertOverlay() {
		// Redraws every station from list with the one at num highlighted, rebuilding markmap with
		// the new Marker objects.
		mbdmap.clear();
		markmap.clear();
		// list holds the last search result, empty when nothing was found.
		for (int i = 0; i < list.size(); i++) {
			AddressBean addressbean = new AddressBean();
			// Stations other than num get the plain icon; the one at num also fills the panel and
			// centres the camera at zoom 15.
			if (i != num) {
				gsall = new LatLng(list.get(i).location.latitude,
						list.get(i).location.longitude);
				OverlayOptions gsaoo = new MarkerOptions().icon(stationIcon)
						.position(gsall);
				mark1 = (Marker) mbdmap.addOverlay(gsaoo);
				addressbean.setAddress(list.get(i).address);
				addressbean.setName(list.get(i).name);
				addressbean.setPhone(list.get(i).phoneNum);
				markmap.put(mark1, addressbean);
			} else {
				PoiInfo info = list.get(num);
				latitude = info.location.latitude;
				longitude = info.location.longitude;
				onegsall = new LatLng(info.location.latitude,
						info.location.longitude);
				OverlayOptions onegsaoo = new MarkerOptions()
						.icon(selectedStationIcon).position(onegsall);
				mark1 = (Marker) mbdmap.addOverlay(onegsaoo);
				addressbean.setAddress(info.address);
				addressbean.setName(info.name);
				addressbean.setPhone(info.phoneNum);
				tv_address.setText(addressbean.getAddress());
				tv_name.setText(addressbean.getName());
				tv_phone.setText(addressbean.getPhone());
				markmap.put(mark1, addressbean);
				mMapStatus = new MapStatus.Builder().target(onegsall).zoom(15)
						.build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				mbdmap.setMapStatus(mMapStatusUpdate);
				// From now on, location fixes recentre on this station rather than on the user.
				iscenter = false;
			}
		}
		// Registers the station listener again, in case a route overlay had replaced it.
		clickMark();
	}

	// 遍历覆盖物点击事件
	public void clickMark() {
		// The matching marker gets the selected icon, fills the panel, becomes onegsall and is
		// centred at zoom 15; every other marker gets the plain icon.
		mbdmap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			List<Map.Entry> entrylist = new ArrayList<Map.Entry>();

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Copies the map's current entries into entrylist, the list the loop below
				// compares against.
				Iterator<?> it = markmap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					entrylist.add(entry);
				}
				for (int i = 0; i < entrylist.size(); i++) {
					// Markers are matched by reference, so only a marker object stored in markmap
					// counts as a hit.
					if (marker == entrylist.get(i).getKey()) {
						marker.setIcon(selectedStationIcon);
						onegsall = marker.getPosition();
						latitude = onegsall.latitude;
						longitude = onegsall.longitude;
						AddressBean oneaddress = (AddressBean) entrylist.get(i)
								.getValue();
						tv_address.setText(oneaddress.getAddress());
						tv_name.setText(oneaddress.getName());
						tv_phone.setText(oneaddress.getPhone());
						mMapStatus = new MapStatus.Builder().target(onegsall)
								.zoom(15).build();
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
								.newMapStatus(mMapStatus);
						mbdmap.setMapStatus(mMapStatusUpdate);
						iscenter = false;
					} else {
						Marker mark2 = (Marker) entrylist.get(i).getKey();
						mark2.setIcon(stationIcon);
					}
				}
				return true;
			}
		});
	}

}
