/*
 * Robolectric tests of the violation query screen, opened from the home entry of a logged-in
 * member. Helpers wait for the car selector's click listener, pick a car in the picker dialog, and
 * read or set field text. The tests check the fields each pick fills, the records on the detail
 * screen, the offline case, and the checks on a plate and VIN typed by hand.
 */
package com.lorderex.violationquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ViolationQueryActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	/** the query screen from the home entry, once the member's cars are loaded */
	static Activity openQuery() {
		Activity query = TestSupport.open(TestSupport.loginMember(), R.id.ll_myviolationquery);
		// Waits for the selector's click listener to be set, which the tests take as the sign that
		// the car list has loaded, rather than waiting a fixed time.
		TestSupport.waitFor(() -> query.findViewById(R.id.violation_license_select).hasOnClickListeners());
		return query;
	}

	/** opens the car picker and picks the item at this position */
	static ListView pick(Activity query, int position) {
		query.findViewById(R.id.violation_license_select).performClick();
		// The picker is taken as the newest dialog, so the click above must show it at once; the
		// id passed is always 0.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.license_list);
		list.performItemClick(null, position, 0);
		return list;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events or focus changes.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void queryByOneOfMyCarsListsItsRecords() {
		Activity query = openQuery();
		// Of the three picker items, 0 is 小白 and 1 is 老黑. Picking 0 fills plate, VIN and engine
		// number from that car and locks the plate field.
		ListView list = pick(query, 0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("老黑", list.getAdapter().getItem(1));
		assertEquals("小白", text(query, R.id.violation_license_select));
		assertEquals("沪A12345", text(query, R.id.violation_license_plate));
		assertEquals("LFV2A21K0A3000001", text(query, R.id.violation_vin_num));
		assertEquals("CSS000101", text(query, R.id.violation_engine_num));
		assertFalse(query.findViewById(R.id.violation_license_plate).isEnabled());

		query.findViewById(R.id.violation_btn).performClick();
		Activity detail = TestSupport.next();
		ListView records = (ListView) detail.findViewById(R.id.violation_detail_list);
		assertEquals(2, records.getAdapter().getCount());
		// Builds the second record's row view with no view to reuse.
		View second = records.getAdapter().getView(1, null, records);
		assertEquals("违章记录2", ((TextView) second.findViewById(R.id.item_violation_number)).getText().toString());
		assertEquals("2026-11-12 17:45", ((TextView) second.findViewById(R.id.item_violation_date)).getText().toString());
		assertEquals("肇嘉浜路88号", ((TextView) second.findViewById(R.id.item_violation_position)).getText().toString());
		assertEquals("机动车违反规定停放", ((TextView) second.findViewById(R.id.item_violation_action)).getText().toString());
		assertEquals("3", ((TextView) second.findViewById(R.id.item_violation_points)).getText().toString());
		assertEquals("150", ((TextView) second.findViewById(R.id.item_violation_fine)).getText().toString());
	}

	@Test
	public void withNoNetworkTheListsLoadingDialogCloses() {
		Activity home = TestSupport.loginMember();
		// With no active network set before the screen opens, the car list load fails. The loading
		// dialog must then be closed and the failure toast shown.
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TestSupport.open(home, R.id.ll_myviolationquery);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void queryByHandChecksFieldsRemovesSpacesAndReportsNoRecords() {
		Activity query = openQuery();
		pick(query, 0);
		// Picking 0 first fills the fields, so picking item 2 afterwards shows that hand entry
		// empties the plate and the selector and unlocks the VIN field.
		pick(query, 2);
		assertEquals("", text(query, R.id.violation_license_plate));
		assertEquals("", text(query, R.id.violation_license_select));
		assertTrue(query.findViewById(R.id.violation_vin_num).isEnabled());

		type(query, R.id.violation_license_plate, "沪A12345");
		query.findViewById(R.id.violation_btn).performClick();
		assertEquals("车牌号VIN码不能为空！", ShadowToast.getTextOfLatestToast());

		// The VIN holds an ideographic space (U+3000) inside and an ASCII space at the end, and
		// the plate holds an ASCII space. After the click the VIN field reads LFV2A21K0A3000001,
		// so both kinds of space are removed and written back.
		type(query, R.id.violation_vin_num, "LFV2A21K0A\u30003000001 ");
		type(query, R.id.violation_license_plate, "沪A 12345");
		query.findViewById(R.id.violation_btn).performClick();
		assertEquals(ViolationDetailActivity.class, TestSupport.next().getClass());
		assertEquals("LFV2A21K0A3000001", text(query, R.id.violation_vin_num));

		type(query, R.id.violation_license_plate, "沪D99999");
		query.findViewById(R.id.violation_btn).performClick();
		// The toast comes only after the server answers, hence the wait; no activity may be
		// started for a plate without records.
		TestSupport.waitFor(() -> "未查到违章记录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
	}
}
