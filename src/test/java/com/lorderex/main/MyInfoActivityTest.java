/*
 * Robolectric test of the account screen, opened from a logged-in member's home through settings.
 * It checks that the screen shows the member's name, phone, email, postcode and city. It then
 * confirms logout in the dialog and checks that the stored login info is blanked. Resuming the
 * screens underneath makes each of them close, and the home ends at the login screen. A visitor
 * entering from there then gets a working guest home.
 */
package com.lorderex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;
import com.lorderex.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	/**
	 * Reads the shown text of any TextView by id.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void accountShowsTheMemberAndLogoutEndsAtTheLoginScreen() {
		Activity home = TestSupport.loginMember();
		Activity settings = TestSupport.open(home, R.id.iv_setting);
		Activity info = TestSupport.open(settings, R.id.rl_userset);
		assertEquals("张伟", text(info, R.id.TextView09));
		assertEquals("13800000001", text(info, R.id.TextView05));
		assertEquals("zhangwei@example.com", text(info, R.id.TextView03));
		assertEquals("200120", text(info, R.id.TextView01));
		assertEquals("上海", text(info, R.id.textView2));

		info.findViewById(R.id.rl_logout).performClick();
		assertEquals("确定退出登录？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_txt)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call).performClick();
		assertTrue(info.isFinishing());
		// The default "x" tells a missing key apart from one stored as empty; logout must leave
		// both userId and token present but empty.
		SharedPreferences sp = home.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		assertEquals("", sp.getString("userId", "x"));
		assertEquals("", sp.getString("token", "x"));

		// the screens below come back to the front
		Instrumentation back = new Instrumentation();
		back.callActivityOnResume(settings);
		assertTrue(settings.isFinishing());
		back.callActivityOnResume(home);
		assertTrue(home.isFinishing());
		Activity login = TestSupport.next();
		assertEquals(LoginActivity.class, login.getClass());

		// a visitor after the logout keeps the guest home
		Activity guest = TestSupport.open(login, R.id.btn_visitor);
		assertEquals("游客", text(guest, R.id.tv_username));
		// The guest home stays open on resume, so the logout leaves nothing that sends a visitor
		// back to login.
		assertFalse(guest.isFinishing());
	}
}
