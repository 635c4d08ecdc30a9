/*
 * Robolectric tests for the change-password screen, reached from a logged-in member's home through
 * settings and the account screen, against a test server that TestSupport reseeds before each
 * test. One test makes a successful change. It checks that the change and home screens close, that
 * the login screen opens and that the server stores the new password, which alone then logs in.
 * The other test walks through the screen's three input checks and the server's refusal of a wrong
 * old password, which leaves the stored password as seeded.
 */
package com.lorderex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;
import com.lorderex.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangPWDActivityTest {

	@Before
	public void setUp() {
		// Each test starts from the seeded server data, so the member's password is the seeded one
		// and not one left by an earlier test.
		TestSupport.resetServer();
	}

	private static Activity openChangePassword(Activity home) {
		// Three taps lead to the screen: the settings icon on home, the user row in settings, then
		// the change-password row on the account screen; each open returns the activity that tap
		// started.
		Activity info = TestSupport.open(TestSupport.open(home, R.id.iv_setting), R.id.rl_userset);
		return TestSupport.open(info, R.id.myinfo_changpwd);
	}

	/**
	 * Fills the old, new and confirmation fields in that order, then submits.
	 */
	private static void type(Activity a, String old, String pwd, String confirm) {
		((TextView) a.findViewById(R.id.TextView07)).setText(old);
		((TextView) a.findViewById(R.id.TextView05)).setText(pwd);
		((TextView) a.findViewById(R.id.TextView03)).setText(confirm);
		// Submitting triggers the local checks at once; only input that passes them reaches the
		// server.
		a.findViewById(R.id.button1).performClick();
	}

	@Test
	public void changedPasswordAsksToLogInAgainAndOnlyTheNewOneWorks() {
		Activity home = TestSupport.loginMember();
		Activity change = openChangePassword(home);
		assertEquals("张伟", ((TextView) change.findViewById(R.id.TextView09)).getText().toString());
		type(change, "123456", "abc123", "abc123");
		Activity login = TestSupport.next();
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());
		// The home screen closes on its own after the change rather than during the click, so the
		// test polls for it.
		TestSupport.waitFor(home::isFinishing);
		assertEquals("abc123", TestSupport.SERVER.member("account", TestSupport.MEMBER).get("password").getAsString());

		// The old password must now fail; the server answers asynchronously, so the test waits for
		// the error toast instead of asserting at once.
		TestSupport.typeLogin(login, TestSupport.MEMBER, "123456");
		TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.typeLogin(login, TestSupport.MEMBER, "abc123");
		assertEquals(MainActivity.class, TestSupport.next().getClass());
	}

	@Test
	public void screenChecksAndServerRefusesAWrongOldPassword() {
		Activity change = openChangePassword(TestSupport.loginMember());
		type(change, "", "abc123", "abc123");
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		// A filled new password with an empty confirmation still yields the empty-new-password
		// message, so that check covers the confirmation field too.
		type(change, "123456", "abc123", "");
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		type(change, "123456", "abc123", "abc124");
		assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
		// This input passes every local check, so only the server can reject the wrong old
		// password; the stored password is then checked as unchanged.
		type(change, "000000", "abc123", "abc123");
		TestSupport.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", TestSupport.SERVER.member("account", TestSupport.MEMBER).get("password").getAsString());
	}
}
