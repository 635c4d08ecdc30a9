/*
 * Robolectric tests for the phone-number screen that a member opens from home. One test enters
 * edit mode, stores a name and number in slot three, and closes the screen through its full
 * lifecycle. It then reopens the screen and checks that the number was kept, that the slot became
 * tappable and that tapping it starts a call. The other test checks that the edit dialog refuses
 * an empty name or a blank number, and that slot zero dials its fixed service line.
 */
package com.lorderex.main;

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

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MyCallNumberActivityTest {

	@Before
	public void setUp() {
		// Reseeds the test server so every test logs in against the same data.
		TestSupport.resetServer();
	}

	/** taps the home's entry and keeps the phone-number screen's controller, to close it later */
	private static ActivityController<MyCallNumberActivity> openNumbers(Activity home) {
		// The screen is built from the intent the tap queued instead of being opened through
		// TestSupport, so the test holds the controller; setup() runs create, start and resume.
		home.findViewById(R.id.iv_call).performClick();
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(MyCallNumberActivity.class, intent).setup();
	}

	private static void type(Dialog dialog, String name, String number) {
		((TextView) dialog.findViewById(R.id.dlg_callnum_et_name)).setText(name);
		((TextView) dialog.findViewById(R.id.dlg_callnum_et_num)).setText(number);
		dialog.findViewById(R.id.dlg_callnum_btn_sure).performClick();
	}

	/**
	 * Taps a slot, confirms the dialog it shows, and returns the intent that confirmation started,
	 * which for a stored number is a call.
	 */
	private static Intent tapAndCall(Activity screen, int slot) {
		screen.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call).performClick();
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void numberSetInEditModeIsKeptAndCalled() {
		Activity home = TestSupport.loginMember();
		ActivityController<MyCallNumberActivity> controller = openNumbers(home);
		MyCallNumberActivity screen = controller.get();
		// An empty slot is disabled outside edit mode, so there is nothing to call yet.
		assertFalse(screen.findViewById(R.id.ll_mycallnum3).isEnabled());
		// Entering edit mode makes the slots open the edit dialog, whose title names the slot
		// being set.
		screen.findViewById(R.id.iv_right).performClick();
		screen.findViewById(R.id.ll_mycallnum3).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("设定号码三", ((TextView) dialog.findViewById(R.id.dlg_callnum_name)).getText().toString());
		type(dialog, "救援", "4008101010");
		// Valid input closes the dialog; the slot's label is filled in from it.
		assertFalse(dialog.isShowing());
		screen.findViewById(R.id.right_text).performClick();
		// Destroying the first screen means the reopened one must read the number back from
		// storage, not from a live instance.
		controller.pause().stop().destroy();

		screen = openNumbers(home).get();
		assertEquals("救援", ((TextView) screen.findViewById(R.id.callnumer3)).getText().toString());
		assertTrue(screen.findViewById(R.id.ll_mycallnum3).isEnabled());
		Intent call = tapAndCall(screen, R.id.ll_mycallnum3);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008101010", call.getDataString());
	}

	@Test
	public void emptyNameOrNumberIsRefusedAndServiceLineIsCalled() {
		MyCallNumberActivity screen = openNumbers(TestSupport.loginMember()).get();
		screen.findViewById(R.id.iv_right).performClick();
		screen.findViewById(R.id.ll_mycallnum1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, "", "110");
		assertEquals("名称和号码不能为空", ShadowToast.getTextOfLatestToast());
		// A number made only of a space is also refused: the dialog stays open and slot one keeps
		// its empty label, so blank input counts as empty.
		type(dialog, "报警", " ");
		assertTrue(dialog.isShowing());
		assertEquals("", ((TextView) screen.findViewById(R.id.callnumer1)).getText().toString());
		dialog.findViewById(R.id.dlg_callnum_btn_cancel).performClick();

		// Slot zero needs no editing; its number is already set and it calls it straight away.
		Intent call = tapAndCall(screen, R.id.ll_callnumer0);
		assertEquals("tel:4000000000", call.getDataString());
	}
}
