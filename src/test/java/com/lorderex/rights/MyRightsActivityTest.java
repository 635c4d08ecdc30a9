/*
 * Robolectric tests for the rights screen. Its tabs load local pages from the static package, plus
 * a store page whose query string is signed with an MD5 key. A merchant tab lists rights with
 * level badges and a star for collecting. Shared helpers wait for each tab's lazily shown views
 * before reading them. Other tests check that stars sent close together each mark their own row,
 * that a row's image opens its detail and that the footer opens the level page. For a guest, the
 * store is refused and stars are hidden, and using a right asks them to join.
 */
package com.lorderex.rights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;
import com.lorderex.base.BaseConst;
import com.lorderex.collect.CollectionActivityTest;
import com.lorderex.utils.MD5;

@RunWith(RobolectricTestRunner.class)
public class MyRightsActivityTest {

	@Before
	public void setUp() {
		// Reseeds the server so the member's collections and rights are the same in every test.
		TestSupport.resetServer();
	}

	/**
	 * The web view for a tab may not exist until that tab is shown, so the helper waits for it
	 * before reading the URL it last loaded.
	 */
	static String loaded(Activity screen, int webView) {
		TestSupport.waitFor(() -> screen.findViewById(webView) != null);
		return Shadows.shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	/**
	 * Opens the merchant tab and waits until its list exists and the adapter has filled.
	 */
	static ListView rights(Activity screen) {
		screen.findViewById(R.id.commercial).performClick();
		TestSupport.waitFor(() -> screen.findViewById(R.id.list) != null);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// three rights and the footer
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return list;
	}

	/**
	 * Builds a fresh row and reads its star checkbox, so the result reflects the adapter's current
	 * data and not an old view.
	 */
	static boolean starred(ListView list, int row) {
		return ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.rights_collect)).isChecked();
	}

	@Test
	public void tabsShowThePackagesPagesAndTheSignedStore() {
		Activity rights = TestSupport.open(TestSupport.loginMember(), R.id.ll_myrights);
		// The first tab opens on feedback, loaded as a local file from the unpacked static
		// package.
		assertEquals("file://" + BaseConst.MEMBER_FEEDBACK_PATH, loaded(rights, R.id.feedback_webView));
		rights.findViewById(R.id.events).performClick();
		assertEquals("file://" + BaseConst.MEMBER_EVENTS_PATH, loaded(rights, R.id.events_webView));
		rights.findViewById(R.id.services).performClick();
		assertEquals("file://" + BaseConst.MEMBER_SERVICE_PATH, loaded(rights, R.id.services_webView));
		rights.findViewById(R.id.order).performClick();
		String store = loaded(rights, R.id.order_webView);
		// Everything after "?" is the signed query; it must start with the fixed source and
		// partner values, the member's card number and a time.
		String query = store.substring(store.indexOf('?') + 1);
		assertTrue(store, query.startsWith("source=app&partner=&cardno=dz10001&time="));
		// The 5 skips "&key=". The key is rebuilt by swapping the key pair for a pwd pair holding
		// the salt and hashing the result, so a match shows the key covers every parameter in
		// order.
		String key = query.substring(query.indexOf("&key=") + 5);
		assertEquals(MD5.encode(query.replace("&key=" + key, "&pwd=SECRET_SALT")), key);
	}

	@Test
	public void merchantRightsShowLevelsStarAndOpenDetailAndLevels() {
		Activity rights = TestSupport.open(TestSupport.loginMember(), R.id.ll_myrights);
		ListView list = rights(rights);
		View hotel = list.getAdapter().getView(1, null, list);
		assertEquals("酒店折扣", ((TextView) hotel.findViewById(R.id.rights_text)).getText().toString());
		// The hotel right hides the blue diamond and shows the silver one, and this member has
		// already starred it.
		assertEquals(View.INVISIBLE, hotel.findViewById(R.id.rights_bluediamond).getVisibility());
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.rights_silverdiamond).getVisibility());
		assertTrue(((CheckBox) hotel.findViewById(R.id.rights_collect)).isChecked());
		View wash = list.getAdapter().getView(0, null, list);
		wash.findViewById(R.id.rights_collect).performClick();
		// a second star before the first answer: each answer marks its own row
		list.getAdapter().getView(2, null, list).findViewById(R.id.rights_collect).performClick();
		// Row 0 is right 11 and row 2 is right 13; the test waits until both rows show a star and
		// the collection check for 13 passes, then checks 11.
		TestSupport.waitFor(() -> CollectionActivityTest.kept(1001, 1, 13) && starred(list, 0) && starred(list, 2));
		assertTrue(CollectionActivityTest.kept(1001, 1, 11));

		// Tapping a row's image starts the detail screen with that row's right id.
		wash.findViewById(R.id.rights_img).performClick();
		Intent detail = Shadows.shadowOf(rights).getNextStartedActivity();
		assertEquals(RightsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(11, detail.getIntExtra("rightid", 0));

		// Row 3 is the footer; its level link opens a web screen with the local level page.
		list.getAdapter().getView(3, null, list).findViewById(R.id.tv_lever_intro).performClick();
		Activity levels = TestSupport.next();
		assertEquals("file://" + BaseConst.MEMBER_LEVEL_PATH, Shadows.shadowOf((WebView) levels.findViewById(R.id.bbs_web)).getLastLoadedUrl());
	}

	@Test
	public void guestsSeeNoStarsAndAreAskedToJoinOrLogIn() {
		// A guest is refused the store tab with a login toast.
		Activity rights = TestSupport.open(TestSupport.login("13800000004", "222222"), R.id.ll_myrights);
		rights.findViewById(R.id.order).performClick();
		assertEquals("请先登录以后再使用该功能", ShadowToast.getTextOfLatestToast());
		ListView list = rights(rights);
		View wash = list.getAdapter().getView(0, null, list);
		// The guest's rows hide the star entirely, and using a right opens a dialog whose main
		// button offers to join.
		assertEquals(View.GONE, wash.findViewById(R.id.rights_collect).getVisibility());
		wash.findViewById(R.id.rights_use).performClick();
		assertEquals("申请入会", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call)).getText().toString());
	}
}
