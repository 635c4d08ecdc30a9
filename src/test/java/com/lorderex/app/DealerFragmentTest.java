/*
 * Checks the car-life screen's dealer search: picking province, city and region from popups,
 * searching the server, and the toasts for a missing choice, no result and a failed answer. Also
 * checks the map screen a dealer opens, whose location client follows the lifecycle. Each test
 * starts from the server's seed.
 */
package com.lorderex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DealerFragmentTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	static Activity dealers() {
		// Switches the car-life screen to its dealer tab and waits until the shop list view is in
		// the layout.
		Activity screen = GasFragmentTest.carLife();
		screen.findViewById(R.id.rb_dealers).performClick();
		TestSupport.waitFor(() -> screen.findViewById(R.id.lv_shoplist) != null);
		return screen;
	}

	/** opens a picker and picks a row */
	static void pick(Activity screen, int picker, int row) {
		screen.findViewById(picker).performClick();
		ListView list = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_procitylist);
		// The click gets a freshly built row view, and the same number serves as both position and
		// id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void findsTheDealersOfACityAndShowsOneOnTheMap() {
		Activity screen = dealers();
		// Province row 0 is 上海市; searching it finds two dealers in the seed.
		pick(screen, R.id.rl_province, 0);
		assertEquals("上海市", GasFragmentTest.text(screen, R.id.tv_province));
		screen.findViewById(R.id.iv_searchshop).performClick();
		ListView shops = (ListView) screen.findViewById(R.id.lv_shoplist);
		TestSupport.waitFor(() -> shops.getAdapter().getCount() == 2);
		TextView title = (TextView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.shop_title);
		assertEquals("申城汽车4S店(浦西店)", title.getText().toString());
		shops.performItemClick(null, 0, 0);
		// The map screen is built by hand from the next started intent, so the controller can
		// drive its lifecycle later.
		ActivityController<StartMapActivity> controller = Robolectric.buildActivity(StartMapActivity.class,
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		Activity map = controller.get();
		assertEquals("经销商", GasFragmentTest.text(map, R.id.centerText));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.activity_bmapView)).getMap();
		// Waits for the map's location data to be set, then checks latitude 31.2345 and a map
		// centre at longitude 121.4700.
		TestSupport.waitFor(() -> baiduMap.getLocationData() != null);
		assertEquals(31.2345, baiduMap.getLocationData().latitude, 1e-9);
		assertEquals(121.4700, baiduMap.getMapStatus().target.longitude, 1e-9);
		LocationClient client = ReflectionHelpers.getField(map, "mLocationClient");
		// Stopping the screen must stop the client read from its mLocationClient field, and
		// restarting the screen must start the client again.
		controller.pause().stop();
		assertFalse(client.isStarted());
		controller.restart().start();
		assertTrue(client.isStarted());
	}

	@Test
	public void needsAProvinceAndCityAndSaysWhenNothingIsFound() {
		Activity screen = dealers();
		screen.findViewById(R.id.iv_searchshop).performClick();
		// Searching before any choice shows the choose-province-and-city toast.
		assertEquals("请选择省份和城市", ShadowToast.getTextOfLatestToast());
		// Province row 2 and region row 2 give 越秀区; their search finds nothing, so the wait ends
		// on the no-result toast.
		pick(screen, R.id.rl_province, 2);
		pick(screen, R.id.rl_region, 2);
		assertEquals("越秀区", GasFragmentTest.text(screen, R.id.tv_region));
		screen.findViewById(R.id.iv_searchshop).performClick();
		TestSupport.waitFor(() -> "未查到您想查的信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aDealerWithoutAPhoneEndsTheSearchWithTheDealersBeforeIt() {
		// Removing salesPhone from the seed's second dealer makes the search stop after the first
		// dealer: one row, the loading dialog closed, and the request-failed toast.
		TestSupport.SERVER.data.getAsJsonArray("dealers").get(1).getAsJsonObject().remove("salesPhone");
		Activity screen = dealers();
		pick(screen, R.id.rl_province, 0);
		screen.findViewById(R.id.iv_searchshop).performClick();
		ListView shops = (ListView) screen.findViewById(R.id.lv_shoplist);
		TestSupport.waitFor(() -> shops.getAdapter().getCount() == 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherProvinceOrCitySearchesAllItsRegions() {
		Activity screen = dealers();
		ListView shops = (ListView) screen.findViewById(R.id.lv_shoplist);
		pick(screen, R.id.rl_province, 0);
		// Region row 2 of the first province is 徐汇区; changing the province resets the region to
		// 全部, meaning all regions.
		pick(screen, R.id.rl_region, 2);
		assertEquals("徐汇区", GasFragmentTest.text(screen, R.id.tv_region));
		pick(screen, R.id.rl_province, 2);
		assertEquals("全部", GasFragmentTest.text(screen, R.id.tv_region));
		screen.findViewById(R.id.iv_searchshop).performClick();
		TestSupport.waitFor(() -> shops.getAdapter().getCount() == 1);
		pick(screen, R.id.rl_region, 2);
		// Picking a city also resets a chosen region to 全部, and each of the two searches then
		// returns one dealer.
		pick(screen, R.id.rl_city, 0);
		assertEquals("全部", GasFragmentTest.text(screen, R.id.tv_region));
		screen.findViewById(R.id.iv_searchshop).performClick();
		TestSupport.waitFor(() -> shops.getAdapter().getCount() == 1);
	}
}
