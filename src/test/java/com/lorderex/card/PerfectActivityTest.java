/*
 * Checks the profile screen reached from the member's home. The seeded gender and hobbies show as
 * checked buttons, a changed set is submitted and written to the test server's member record, and
 * reopening shows it again. An empty hobby set is refused with a toast, and the server record
 * stays as it was.
 */
package com.lorderex.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.CompoundButton;

import com.android.dzyj.R;
import com.google.gson.JsonObject;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PerfectActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	/**
	 * Radio buttons and check boxes are both CompoundButtons, so one cast serves both kinds.
	 */
	private static CompoundButton button(Activity a, int id) {
		return (CompoundButton) a.findViewById(id);
	}

	@Test
	public void genderAndHobbiesAreShownSavedAndShownAgain() {
		Activity home = TestSupport.loginMember();
		Activity perfect = TestSupport.open(home, R.id.iv_perfect);
		// The seeded member is male with three hobbies, stored on the server as "1,3,9".
		assertTrue(button(perfect, R.id.rb_man).isChecked());
		assertTrue(button(perfect, R.id.cb_food).isChecked());
		assertTrue(button(perfect, R.id.cb_madman).isChecked());
		assertTrue(button(perfect, R.id.cb_racer).isChecked());

		button(perfect, R.id.rb_woman).performClick();
		button(perfect, R.id.cb_food).performClick();
		button(perfect, R.id.cb_tourism).performClick();
		perfect.findViewById(R.id.btn_commit).performClick();
		// Submission is asynchronous; the screen finishes once the server accepts it.
		TestSupport.waitFor(perfect::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject member = TestSupport.SERVER.member("account", TestSupport.MEMBER);
		assertEquals("FEMALE", member.get("gender").getAsString());
		// Worked trace: unticking food drops its code 1 from "1,3,9" and ticking tourism appends
		// 5, giving "3,9,5".
		assertEquals("3,9,5", member.get("hobbies").getAsString());

		Activity again = TestSupport.open(home, R.id.iv_perfect);
		assertTrue(button(again, R.id.rb_woman).isChecked());
		assertTrue(button(again, R.id.cb_tourism).isChecked());
		assertFalse(button(again, R.id.cb_food).isChecked());
	}

	@Test
	public void noHobbyIsRefused() {
		Activity perfect = TestSupport.open(TestSupport.loginMember(), R.id.iv_perfect);
		button(perfect, R.id.cb_food).performClick();
		button(perfect, R.id.cb_madman).performClick();
		button(perfect, R.id.cb_racer).performClick();
		perfect.findViewById(R.id.btn_commit).performClick();
		assertEquals("兴趣爱好不能为空！", ShadowToast.getTextOfLatestToast());
		// Unticking all three seeded hobbies leaves none, so the screen stays open and the server
		// keeps "1,3,9".
		assertFalse(perfect.isFinishing());
		assertEquals("1,3,9", TestSupport.SERVER.member("account", TestSupport.MEMBER).get("hobbies").getAsString());
	}
}
