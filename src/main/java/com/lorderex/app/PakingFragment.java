/*
 * Shows a map centred on the user's own location and lets the user mark one parking position by
 * long-pressing. That position is kept in preferences as CARLATITUDE/CARLONGITUDE and is removed
 * by tapping its marker and confirming. The fragment also drives a parking timer: the picker sets
 * hours and minutes, and the pause button starts TimeService with a total in seconds, or later
 * broadcasts "pauseOrstart". The service reports back through TIME_CHANGED_ACTION, and
 * MyBroadcastReceiver passes those values to setTime, which redraws the clock and the buttons. The
 * flags isstall, isdong and iscenter are shared by clicks, location fixes and view recreation.
 * They decide whether the marker is drawn and whether the map recentres.
 */
package com.lorderex.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.baidu.mapapi.map.InfoWindow;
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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorderex.impl.DialogImpl;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.SharePreferenceUtil;
import com.lorderex.view.RegistDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PakingFragment extends Fragment implements View.OnTouchListener,View.OnClickListener,OnGetGeoCoderResultListener,BaiduMap.OnMapLongClickListener {

	
		/**
		 * Action the receiver filters on; its broadcasts carry the "Count" and "Sum" extras.
		 */
		public static String TIME_CHANGED_ACTION = "com.lorderex.app.service.action.TIME_CHANGED_ACTION";
		public static String TIME_CHANGED_PAUSE = "com.lorderex.app.service.action.TIME_CHANGED_PAUSE";
		private Context context;
		private MapView mmapview;
		private Context Uicontext;
		private BaiduMap mbdmap;
		private LocationClient mLocationClient;
		/**
		 * Created once with the fragment, so the same listener is registered on each new
		 * LocationClient and again in onStart.
		 */
		private MyLocationListenner mlocationlistener = new MyLocationListenner();
		@ViewInject(R.id.iv_stall)
		private ImageView iv_stall;
		/**
		 * Toggled by taps on tv_time: true means the next tap shows the picker.
		 */
		private boolean isshow = true;
		/**
		 * Toggled by taps on iv_surface: true means the next tap shows the countdown panel.
		 */
		private boolean isTan = true;
		/**
		 * Last own position from the location listener, used to recentre after the parking marker
		 * is deleted.
		 */
		private LatLng myll;
		private Marker carmarker;
		/**
		 * Parking position, or null when none is set; onMapLongClick refuses a new one while this
		 * is non-null.
		 */
		private LatLng carll;
		private float carLatitude;
		private float carLongitude;
		private DZHttpUtils dzHttpUtils;
		private RegistDialog dialog;
		@ViewInject(R.id.tv_time)
		private TextView tv_time;
		/**
		 * True when the next pause-button tap should start or resume; setTime sets it false while
		 * the timer runs, so that tap pauses instead.
		 */
		private boolean isstart = true;
		@ViewInject(R.id.iv_pause)
		private ImageView iv_pause;
		/**
		 * True counts down the remaining seconds, false counts up the elapsed seconds; mirrored
		 * into the "MYTIMER" preference.
		 */
		private boolean isCountdown = true;		
		@ViewInject(R.id.rl_countdown)
		private RelativeLayout rl_countdown;
		@ViewInject(R.id.iv_Timer)
		private ImageView iv_Timer;
		private boolean isrunning = true;
		@ViewInject(R.id.iv_again)
		private ImageView iv_again;
		private boolean isagian = true;
		private MyLocationConfiguration.LocationMode mode;	
		private int remainingCount = 0;
		private SharePreferenceUtil sp;
		@ViewInject(R.id.iv_surface)
		private ImageView iv_surface;
		private InfoWindow mInfoWindow;
		private View  mPopView;
		private String caraddress;
		private GeoCoder mSearch = null;
		@ViewInject(R.id.timepicker)
		private TimePicker timepicker;
		/**
		 * Last picker selection; both fields stay null until the user picks a time.
		 */
		private TimeInfo pickedTime;
		/**
		 * Zero means no service run exists for the current setting, so the next start tap launches
		 * TimeService. Any other value makes the tap broadcast a resume instead; setTime resets it
		 * to 0 when the timer ends and to 1 while paused.
		 */
		private int clickTime = 0;
		/**
		 * Total seconds handed to the service; in count-up mode setTime compares the elapsed value
		 * with it to detect the end.
		 */
		int count = 0;
		/**
		 * Last start/pause flag broadcast; setTime reads it to choose between paused and running
		 * button states.
		 */
		private boolean runFlag = true;
		MyBroadcastReceiver broadcastReceiver;
		/**
		 * True while the parking marker is not on the map; iv_stall taps toggle it.
		 */
		private boolean isstall = true;
		/**
		 * Whether getposition redraws the stored marker when the view is rebuilt; cleared when the
		 * user hides the marker.
		 */
		private boolean isdong = true;
		/**
		 * True makes the next location fix move the map to the user, after which the listener
		 * clears it.
		 */
		private boolean iscenter = true;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
			// Application context, used for the SDK, location client, service intents and
			// preferences, so none of them hold the activity.
			context = getActivity().getApplicationContext();
			Uicontext = inflater.getContext();
			// The SDK is initialised before inflation because the layout contains the MapView.
			SDKInitializer.initialize(context);
			View view = inflater.inflate(R.layout.fragment_paking, container, false);
			// Fills the @ViewInject fields; the listener calls below rely on them being set.
			ViewUtils.inject(this, view);
			RelativeLayout rlayout = (RelativeLayout) view.findViewById(R.id.rl_map_voice);
			rlayout.setOnTouchListener(this);
			iv_stall.setOnClickListener(this);
			iv_surface.setOnClickListener(this);		
			tv_time.setOnClickListener(this);
			mSearch = GeoCoder.newInstance();  
			// Geocoder results arrive in onGetGeoCodeResult/onGetReverseGeoCodeResult on this
			// fragment.
			mSearch.setOnGetGeoCodeResultListener(this);	
			iv_pause.setOnClickListener(this);
			iv_again.setOnClickListener(this);
			iv_Timer.setOnClickListener(this);
			sp = SharePreferenceUtil.getInstance(context);
			
			dzHttpUtils = new DZHttpUtils();
			// init runs getposition, which assigns mbdmap; it must come before the marker listener
			// below is set.
			init(view);	
			mbdmap.setOnMarkerClickListener(new  BaiduMap.OnMarkerClickListener() {
						
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Only the parking marker opens the dialog, but true is returned for every
					// marker, so each marker click is consumed.
					if(marker==carmarker ){
						dialog.showSuredlg("是否删除当前停车位置？",new DialogImpl(){

							@Override
							public boolean determine(Object data) {
								carll = null;
								// Writing 0.0f to both coordinates makes init treat the position
								// as unset on the next view creation.
								sp.setValue("CARLATITUDE", 0.0f);
								sp.setValue("CARLONGITUDE", 0.0f);
								iv_surface.setVisibility(View.GONE);
								rl_countdown.setVisibility(View.GONE);							
								carmarker.remove();
								MapStatusUpdate carmu = MapStatusUpdateFactory
										.newLatLng(myll);
								mbdmap.setMapStatus(carmu);		
								
								Intent  intent = new Intent(context,TimeService.class);
								isagian=false;
								isrunning = false;
								intent.putExtra("isagian", isagian);
								intent.putExtra("isrunning", isrunning);
								intent.putExtra("Sum", sum);
								intent.putExtra("Count", count);
								// Stops TimeService, ending any running timer along with the
								// marker.
								context.stopService(intent);
								sp.setValue("MY_HOUR", "00");
				                sp.setValue("MY_MUNITE", "00");
				                // Resets the flags to the no-marker state: an iv_stall tap now
				                // prompts for a long press, and the next fix recentres.
				                isstall = true;
				                isdong = true;
				                iscenter = true;
								return true;
							}

							@Override
							public boolean cancel(Object data) {
								return false;
							}
							
						}, "确定", "取消", false);
					}
					return true;
				}      	
            });
		
			return view;
		}
		private void init(View view) {
			mmapview = (MapView) view.findViewById(R.id.fragment_bmapView);
		    pickedTime = new TimeInfo();	
			dialog = new RegistDialog(Uicontext);
			//用来判断是否有设置停车位置
			if(sp.getValue("CARLATITUDE", 0.0f)!=0.0f&&sp.getValue("CARLONGITUDE", 0.0f)!=0.0f){
				carll = new LatLng(sp.getValue("CARLATITUDE", 0.0f),sp.getValue("CARLONGITUDE", 0.0f));
			}else{
			 carll=null;
		}
			getposition();		
		}	
		//将ZoomControl隐藏
		private void hideBaiduMapZoomControls() {
			// Walks the MapView's children and hides each ZoomControls found; INVISIBLE keeps its
			// layout space.
			int count = mmapview.getChildCount();
			
			for (int i = 0; i < count; i++) { View child = mmapview.getChildAt(i);
			                               
			if (child instanceof ZoomControls) {                                    
				child.setVisibility(View.INVISIBLE);
			                } 				
		             }        
		
	}
		private void getposition() {			
			mbdmap = mmapview.getMap();
			hideBaiduMapZoomControls();//隐藏缩放控件
			mbdmap.setOnMapLongClickListener(this);
			mbdmap.setMyLocationEnabled(true);
			mbdmap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(14.0f).build()));
			// Removes all overlays, so the stored marker drawn below is the only one on a rebuilt
			// map.
			mbdmap.clear();
			// The stored marker is redrawn only if the user had not hidden it with iv_stall;
			// isstall becomes false so the next iv_stall tap hides it.
			if(carll!=null && isdong){			
			BitmapDescriptor cardDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.ico_car_location);
			OverlayOptions caroo = new MarkerOptions().position(carll)
					.icon(cardDescriptor);
			carmarker = (Marker) (mbdmap.addOverlay(caroo));		
			iv_surface.setVisibility(View.VISIBLE);
			isstall = false;
			iscenter = true;
			}
			
			// A new client per view creation; onStart and onStop start and stop this instance.
			mLocationClient = new LocationClient(context);
			mLocationClient.registerLocationListener(mlocationlistener);
			LocationClientOption lcoClientOption = new LocationClientOption();
			lcoClientOption.setAddrType("all");
			lcoClientOption.setOpenGps(true);
			// A 20000 ms scan span refreshes the fix every 20 seconds while the client runs;
			// bd09ll matches the map's coordinates.
			lcoClientOption.setScanSpan(20000);
			lcoClientOption.setPriority(LocationClientOption.NetWorkFirst);
			lcoClientOption.setCoorType("bd09ll"); // 经纬度
			mLocationClient.setLocOption(lcoClientOption);
			mLocationClient.start();
			// Asks for an immediate fix instead of waiting for the first scan interval.
			mLocationClient.requestLocation();
			if (!dzHttpUtils.checkNetworkState(getActivity()
					.getApplicationContext())) {
			}
		
		}	
		

		@Override
		public void onResume() {
			// Every resume resets the stored hour and minute to "00".
			sp.setValue("MY_HOUR", "00");
            sp.setValue("MY_MUNITE", "00");
			super.onResume();
		}
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);	
			// Registered on the activity here and unregistered in onDetach, so timer broadcasts
			// reach the fragment while it is attached.
			broadcastReceiver = new MyBroadcastReceiver();
			activity.registerReceiver(broadcastReceiver,new IntentFilter(TIME_CHANGED_ACTION));
		}

		@Override
		public void onDetach() {
			getActivity().unregisterReceiver(broadcastReceiver);
			super.onDetach();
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
			// The listener is removed before stopping; onStart registers it again and restarts the
			// client.
			mLocationClient.unRegisterLocationListener(mlocationlistener);
			mLocationClient.stop();
			
		}

		@Override
		public void onDestroyView() {
			// The next view's first fix will recentre on the user.
			iscenter = true;
			// The MapView and the geocoder are made with the view and released with it.
			mmapview.onDestroy();
			mSearch.destroy();
			super.onDestroyView();
		}
		/**
		 * Copies a picked TimeInfo into hours and munites on the main thread; parseInt turns "05"
		 * into 5.
		 */
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case TIME:
					TimeInfo  timeinfo = (TimeInfo)msg.obj;
					hours = Integer.parseInt(timeinfo.getHours());
					munites = Integer.parseInt(timeinfo.getMunites());
					break;
				}
			}
		};
		public class MyLocationListenner implements BDLocationListener {

			@Override
			public void onReceiveLocation(BDLocation location) {

				// Fixes that arrive before the MapView exists are ignored.
				if (location == null || mmapview == null) {
					return;
				} else {
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius()).direction(location.getDerect())
							.latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mbdmap.setMyLocationData(locData);
					BitmapDescriptor myDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ico_my_location);
					myll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MyLocationConfiguration myconfiguration = new MyLocationConfiguration(mode, true, myDescriptor);
					mbdmap.setMyLocationConfigeration(myconfiguration);
					
					//用来判断是地图是否居中
					if(iscenter){
						MapStatusUpdate mu = MapStatusUpdateFactory
								.newLatLng(myll);
						mbdmap.setMapStatus(mu);	
						iscenter = false;
					}
					 					
				}
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {	

			}

		}
		
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
	public  View createMarkView(){
		// Inflates a fresh popup each call and stores its TextView as the tag for later lookup;
		// caraddress is whatever the last reverse geocode set.
		mPopView = LayoutInflater.from(Uicontext).inflate(R.layout.popview, null);
		TextView textView = (TextView)mPopView.findViewById(R.id.tv_popview);
		textView.setText(caraddress);
		mPopView.setTag(textView);	
		return mPopView;
	} 
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_stall:
			// When hidden, the marker is shown again if a position exists; otherwise a toast asks
			// the user to long-press.
			if(isstall){
				if(carll!=null){
				BitmapDescriptor cardDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.ico_car_location);
				OverlayOptions caroo = new MarkerOptions().position(carll)
						.icon(cardDescriptor);
				carmarker = (Marker) (mbdmap.addOverlay(caroo));
				MapStatusUpdate carmu = MapStatusUpdateFactory
						.newLatLng(carll);
				mbdmap.setMapStatus(carmu);	
				iv_surface.setVisibility(View.VISIBLE);
				isstall =false;
				iscenter =false;
				// Lets a rebuilt view redraw the marker.
				isdong = true;
				}else{
					Toast.makeText(Uicontext,"请长按地图某处添加停车位置",Toast.LENGTH_SHORT).show();
					isstall =true;
					iscenter = true;
				}
			}else{
				 // Hiding only removes the overlay; carll and the stored coordinates remain, so a
				 // long press is still refused.
				 carmarker.remove();
				 isstall =true;
				 iscenter =true;
				 isdong = false;
			}
			
			break;
			// 点击显示隐藏 倒计时图标
		case R.id.iv_surface:
			// Hiding the countdown panel also hides the picker.
			if (isTan) {
				rl_countdown.setVisibility(View.VISIBLE);
				isTan = false;
			} else if (!isTan) {
				rl_countdown.setVisibility(View.INVISIBLE);
				timepicker.setVisibility(View.INVISIBLE);				
				isTan = true;
			}
			break;
		//选择是倒计时还是计时
		case R.id.iv_Timer:
			if(isCountdown){
				iv_Timer.setImageResource(R.drawable.isthetiming);
				sp.setValue("MYTIMER", false);
				isCountdown = false;
			}
			else if(!isCountdown){
				iv_Timer.setImageResource(R.drawable.thetiming);			
				sp.setValue("MYTIMER", true);
				isCountdown = true;
			}
			break;
		//选择时间
		case R.id.tv_time:
			// The first tap shows the picker and, if a time was picked, loads it with zero
			// seconds. It also sets clickTime to 0, so the next start tap begins a new service
			// run.
			if(isshow){
				timepicker.setVisibility(View.VISIBLE);					
				if(pickedTime.getHours() == null && pickedTime.getMunites() == null ){
					tv_time.setText("00:00:00");
				}else{
					isstart = true;
					iv_pause.setClickable(true);	
					tv_time.setText(pickedTime.getHours()+":"+pickedTime.getMunites()+":"
							+"00");
					 hours = Integer.parseInt(pickedTime.getHours());
					 munites = Integer.parseInt(pickedTime.getMunites());
							 		 
					second = 0;
					clickTime = 0;
				}
				
				isshow = false;
			}
		    else if(!isshow){
		    	timepicker.setVisibility(View.INVISIBLE);	
		    	isshow = true;
			}
			break;
		//选择暂停是重启
		case R.id.iv_pause:		
			timepicker.setVisibility(View.GONE);			
			 if(isstart){
				 if(clickTime == 0){
				 // Total seconds, e.g. 1 h 30 min 0 s gives 3600 + 1800 + 0 = 5400.
				 count = hours*60*60+munites*60+second;
				
				  sum = 0;				 
				 // A zero total starts nothing and leaves clickTime at 0.
				 if(count!=0){
				 Intent intent = new Intent(context,TimeService.class);					
				 intent.putExtra("Count", count);
					intent.putExtra("Sum",sum);
				 context.startService(intent);	
				 clickTime++;			
				 }
				 }else if(clickTime != 0){
					// After the first start, taps resume the running service through the
					// "pauseOrstart" broadcast with StartOrNot true.
					Intent intentStart2 = new Intent();
					runFlag = true;
					intentStart2.putExtra("StartOrNot", runFlag);
					intentStart2.setAction("pauseOrstart");
					getActivity().sendBroadcast(intentStart2);
					clickTime ++;
				 }	
				 
				 } 
			else if(!isstart) {
				// While running (isstart false), the tap broadcasts StartOrNot false to pause.
				runFlag =false;
				Intent intentStart = new Intent();
				intentStart.putExtra("StartOrNot", runFlag);
				intentStart.setAction("pauseOrstart");
				getActivity().sendBroadcast(intentStart);
			}
			break;
		case R.id.iv_again:
				// Stops the service; isagian and isrunning are set false and sent as extras along
				// with sum and count.
				Intent  intent1 = new Intent(context,TimeService.class);
				isagian=false;
				isrunning = false;
				intent1.putExtra("isagian", isagian);
				intent1.putExtra("isrunning", isrunning);
				intent1.putExtra("Sum", sum);
				intent1.putExtra("Count", count);
				context.stopService(intent1);
			break;		
		case R.id.timepicker:
		break;
		}
		// 选择时间框和时间选择器点击后设置时间选择监听
		if(view.getId() == R.id.tv_time || view.getId() == R.id.timepicker){
		timepicker.setOnSelectingListener(new TimePicker.OnSelectingListener() {
			@Override
			public void selected(TimeInfo times) {	
				pickedTime = times;							
				if(isstart){
					tv_time.setText(times.getHours()+":"+times.getMunites()+":"
							+"00");
					}				
				iv_pause.setClickable(true);
				iv_again.setClickable(true);
				Message msg = handler.obtainMessage();
				msg.what = TIME;
				msg.obj = times;
				handler.sendMessage(msg);		
			}
		});
		}
	
	}
	
	
	

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
		 // Kept for createMarkView's popup text.
		 caraddress=result.getAddress();
	}
	
	String strhours = null;
	String strmunites = null;
	String strsecond = null;
	/**
	 * Elapsed seconds from the last broadcast.
	 */
	int sum = 0;
	public void setTime(int count) {       
        // Splits seconds into fields shared with the start tap, so a later fresh start counts from
        // the last shown value. Example: 3725 gives hours 1, 3725/60 = 62 % 60 = 2 minutes, 3725 %
        // 3600 = 125 % 60 = 5 seconds, shown as "01:02:05".
        hours = count /3600;
        munites = count/60 %60;
        second = count%3600%60;
    	
        // Pads only values below 10, so 100 or more hours prints three digits.
        if(hours<10){
     	   strhours = "0"+hours;
        }else{
     	   strhours = hours+"";
        }
               if(munites<10){
            	   strmunites = "0"+munites;
               }else{
            	   strmunites = munites+"";
               }
              if(second<10){
            	  strsecond = "0"+second;
              }else{
            	  strsecond = second+"";
              }              
              if(isCountdown){
            	  // Countdown finished: shows the reset prompt, stores MYISSHOW false, disables
            	  // both buttons and zeroes clickTime.
            	  if (count == 0) { 
            		  tv_time.setText("重新设置停车时间");
            		  sp.setValue("MYISSHOW", false);
                      iv_pause.setImageResource(R.drawable.btn_start);
                      iv_again.setImageResource(R.drawable.timerestart);
                      iv_again.setClickable(false);
                      iv_pause.setClickable(false);
                      isstart = true;
                      clickTime = 0;
          } else {
        	  tv_time.setText(strhours+":"+strmunites+":"
						+strsecond);
			// Paused: clickTime 1 makes the next tap resume rather than restart, and isstart stays
			// true.
			if(!runFlag){
        	 clickTime = 1;
        	 isstart = true;	
        	 iv_again.setImageResource(R.drawable.reserttime);
        	 iv_again.setClickable(true);
        	 iv_pause.setImageResource(R.drawable.btn_start);
        	
         }else {
    	     // Running: isstart false makes the next tap pause.
    	     iv_pause.setClickable(true);
        	 iv_pause.setImageResource(R.drawable.timestart);     
        	 iv_again.setImageResource(R.drawable.reserttime);
        	 iv_again.setClickable(true);
        	 isstart = false;
        	 
         }
          }
          }else if(!isCountdown){
        	  // Count-up ends when elapsed equals the total; the parameter shadows the field,
        	  // hence this.count.
        	  if (count == this.count) { 
        		  tv_time.setText("重新设置停车时间");
                  iv_pause.setImageResource(R.drawable.btn_start);
                  iv_again.setImageResource(R.drawable.timerestart);
                  iv_again.setClickable(false);
                  iv_pause.setClickable(false);
                  isstart = true;
                  clickTime = 0;
      } else {
    	  tv_time.setText(strhours+":"+strmunites+":"
					+strsecond);
		if(!runFlag){
    	 clickTime = 1;
    	 isstart = true;	
    	 iv_again.setImageResource(R.drawable.reserttime);
    	 iv_again.setClickable(true);
    	 iv_pause.setClickable(true);
    	 iv_pause.setImageResource(R.drawable.btn_start);
    	
     }else {
	     iv_pause.setClickable(true);
    	 iv_pause.setImageResource(R.drawable.timestart);     
    	 iv_again.setImageResource(R.drawable.reserttime);
    	 iv_again.setClickable(true);
    	 isstart = false;
    	 
     }
      }
        
          }       	  
	}
	
	
	
	@Override
	public void onMapLongClick(LatLng latLng) {
		// Only one parking position is kept; the marker must be deleted before another can be set.
		if(carll!=null){
			Toast.makeText(Uicontext,"您已设置停车位置,删除后方可重新设置!", Toast.LENGTH_SHORT).show();
		}else{
		carll = latLng;		
		isstall = false;
		iscenter =false;
		BitmapDescriptor cardDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.ico_car_location);
		OverlayOptions caroo = new MarkerOptions().position(latLng)
				.icon(cardDescriptor);
		carmarker = (Marker) (mbdmap.addOverlay(caroo));
		
		MapStatusUpdate carmu = MapStatusUpdateFactory
				.newLatLng(latLng);
		mbdmap.setMapStatus(carmu);	
		iv_surface.setVisibility(View.VISIBLE);
		// Narrowed to float, the type the preference stores and init reads back.
		carLatitude = (float) carll.latitude;
		carLongitude = (float) carll.longitude;
		sp.setValue("CARLATITUDE", carLatitude);
		sp.setValue("CARLONGITUDE", carLongitude);
		}
		
	}
	/**
	 * Message code the handler matches for picker results.
	 */
	private static final int TIME =1001;
	/**
	 * Shared by the picker handler, setTime and the start tap's total.
	 */
	int hours=0;
	int munites = 0;
	int second = 0;
	
	 class MyBroadcastReceiver extends BroadcastReceiver { 
			@Override 
			public void onReceive(Context context, Intent intent) { 
				 if(intent.getAction().equals(TIME_CHANGED_ACTION)){
				
				// Both extras fall back to -1 when absent; the mode picks remaining or elapsed
				// seconds for display.
				remainingCount = intent.getIntExtra("Count", -1);
				sum = intent.getIntExtra("Sum", -1);	
				if (isCountdown) {					
				setTime(remainingCount);
			} else {
				setTime(sum);
			}

		} 		
			} 
	}
	 	

}
