/*
 * Exercises the car-life screen's gas and parking tabs under Robolectric, with a LocationClient
 * whose position each test sets. Other test classes share its helpers: they open the screen, reach
 * its Baidu map, read text views and pick a brand in the filter popup. carLifeController keeps the
 * ActivityController so a test can drive the lifecycle. Setup and teardown both restore the same
 * latitude and longitude, so a test that moves the user leaves nothing behind.
 */
package com.lorderex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.dzyj.R;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GasFragmentTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
		LocationClient.setLocation(31.2304, 121.4737);
	}

	@After
	public void tearDown() {
		LocationClient.setLocation(31.2304, 121.4737);
	}

	/** the car-life screen, opened from the home screen */
	static Activity carLife() {
		return TestSupport.open(TestSupport.loginMember(), R.id.ll_myapp);
	}

	/** the car-life screen, opened from the home screen, with the controller that leaves it and comes back */
	static ActivityController<MyAppActivity> carLifeController() {
		TestSupport.loginMember().findViewById(R.id.ll_myapp).performClick();
		// Builds MyAppActivity from the intent that the click started and runs it through setup(),
		// so the caller holds a controller for pause, stop and restart; carLife gives only the
		// activity.
		return Robolectric.buildActivity(MyAppActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	/** leaves the car-life screen, checks the shown tab's location client stopped, moves the user and comes back */
	static void leaveAndComeBack(ActivityController<MyAppActivity> controller, double latitude) {
		Activity screen = controller.get();
		// This is read before stopping, from the private mLocationClient of whichever fragment
		// fills the container, so the same helper checks the gas tab or the parking tab.
		LocationClient client = ReflectionHelpers.getField(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container), "mLocationClient");
		controller.pause().stop();
		assertFalse(client.isStarted());
		LocationClient.setLocation(latitude, 121.4737);
		controller.restart().start().resume();
		// Coming back must restart location: the map's latitude changing to the new value, for
		// example 31.0 after 31.2304, shows that updates flow again.
		TestSupport.waitFor(() -> map(screen).getLocationData().latitude == latitude);
	}

	static BaiduMap map(Activity screen) {
		return ((MapView) screen.findViewById(R.id.fragment_bmapView)).getMap();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** opens the brand filter and picks one */
	static void filter(Activity screen, int brand) {
		screen.findViewById(R.id.rl_gsa).performClick();
		// The brand filter shows as a popup, so the radio group is found in the latest popup
		// window, not in the activity.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((RadioGroup) popup.getContentView().findViewById(R.id.rg_filter)).check(brand);
	}

	@Test
	public void findsNearbyStationsStepsThroughThemAndDrawsTheRoute() {
		Activity screen = carLife();
		BaiduMap map = map(screen);
		TestSupport.waitFor(() -> map.getLocationData() != null);
		assertEquals(31.2304, map.getLocationData().latitude, 1e-9);
		filter(screen, R.id.rb_zshgas);
		TestSupport.waitFor(() -> map.getMarkers().size() == 2);
		assertEquals("中石化", text(screen, R.id.tv_gsaname));
		assertEquals("中石化加油站(人民广场站)", text(screen, R.id.tv_name));
		assertEquals("上海市黄浦区西藏中路200号", text(screen, R.id.tv_address));
		assertEquals("021-63220001", text(screen, R.id.tv_phone));
		screen.findViewById(R.id.iv_next).performClick();
		assertEquals("中石化加油站(徐家汇站)", text(screen, R.id.tv_name));
		Marker first = map.getMarkers().get(0);
		// Clicking a marker selects its station directly, overriding the step made with iv_next,
		// and switches that marker to the on icon.
		map.clickMarker(first);
		assertEquals("中石化加油站(人民广场站)", text(screen, R.id.tv_name));
		assertEquals(R.drawable.ico_oil_station_location_on, first.getIcon().getResourceId());
		screen.findViewById(R.id.tv_navition).performClick();
		// Navigation leaves three overlays. The first is the route polyline, which starts at the
		// user's latitude 31.2304 and goes next to 31.2330.
		TestSupport.waitFor(() -> map.getOverlays().size() == 3);
		Polyline route = (Polyline) map.getOverlays().get(0);
		assertEquals(31.2304, route.getPoints().get(0).latitude, 1e-9);
		assertEquals(31.2330, route.getPoints().get(1).latitude, 1e-9);
	}

	@Test
	public void aNewSearchStepsOnFromItsOwnFirstStation() {
		Activity screen = carLife();
		BaiduMap map = map(screen);
		TestSupport.waitFor(() -> map.getLocationData() != null);
		filter(screen, R.id.rb_allgas);
		TestSupport.waitFor(() -> map.getMarkers().size() == 4);
		// Three steps from the first of four stations reach the last one.
		for (int i = 0; i < 3; i++) {
			screen.findViewById(R.id.iv_next).performClick();
		}
		filter(screen, R.id.rb_zshgas);
		TestSupport.waitFor(() -> map.getMarkers().size() == 2);
		// One step after the new search lands on its second station, so the step index restarted
		// at the new first station and did not carry the earlier three steps over.
		screen.findViewById(R.id.iv_next).performClick();
		assertEquals("中石化加油站(徐家汇站)", text(screen, R.id.tv_name));
	}

	@Test
	public void newGasNewsRefreshesTheGasTabAndKeepsAnotherTabShown() {
		Activity screen = carLife();
		screen.findViewById(R.id.rb_parking).performClick();
		// the reset of the gas page on another car-life screen
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("DZfamily.Newgas"));
		// Idling the main looper delivers the broadcast before the container is checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container) instanceof PakingFragment);
		screen.findViewById(R.id.rb_mygas).performClick();
		TestSupport.waitFor(() -> ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container) instanceof GasFragment);
	}

	@Test
	public void leavingStopsTheLocationAndComingBackFollowsTheUserAgain() {
		ActivityController<MyAppActivity> controller = carLifeController();
		Activity screen = controller.get();
		TestSupport.waitFor(() -> map(screen).getLocationData() != null);
		// The first round trip runs with the gas tab shown and the second with the parking tab, so
		// the location clients of both fragments are checked.
		leaveAndComeBack(controller, 31.0);
		screen.findViewById(R.id.rb_parking).performClick();
		TestSupport.waitFor(() -> screen.findViewById(R.id.iv_stall) != null);
		leaveAndComeBack(controller, 31.1);
	}

	@Test
	public void waitsForALocationAndSaysWhenNoStationIsNear() {
		// With no position yet, filtering must only give the locating toast.
		LocationClient.setLocation(null, null);
		Activity screen = carLife();
		filter(screen, R.id.rb_allgas);
		assertEquals("正在定位中，请稍等...", ShadowToast.getTextOfLatestToast());
		// The station search returns nothing for this position, and tv_reset makes the screen
		// locate again.
		LocationClient.setLocation(30.0, 100.0);
		screen.findViewById(R.id.tv_reset).performClick();
		TestSupport.waitFor(() -> map(screen) != null && map(screen).getLocationData() != null);
		filter(screen, R.id.rb_allgas);
		TestSupport.waitFor(() -> "附近没有加油站".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(map(screen).getMarkers().isEmpty());
		// With no stations, stepping must leave the map empty and keep the gas fragment in place.
		screen.findViewById(R.id.iv_next).performClick();
		assertTrue(map(screen).getMarkers().isEmpty());
		assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container) instanceof GasFragment);
	}
}
