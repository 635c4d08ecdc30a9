/*
 * Checks the login screen through TestSupport. A member's login stores the server's ids and token
 * and fills the shared member data, while empty fields and wrong passwords are refused. Remembered
 * credentials are filled in again, card-less accounts and visitors land on a guest home, and each
 * launch sets update flags from the server's versions.
 */
package com.lorderex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;
import com.lorderex.main.MainActivity;
import com.lorderex.utils.CacheUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	@Test
	public void memberLogsInAndReachesHome() {
		Activity home = TestSupport.loginMember();
		assertEquals(MainActivity.class, home.getClass());
		assertEquals("张伟", ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
		// Login keeps the user id, account and token from the server in the LoginInfo preferences.
		SharedPreferences sp = home.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		assertEquals("1001", sp.getString("userId", ""));
		assertEquals(TestSupport.MEMBER, sp.getString("uuid", ""));
		assertEquals(TestSupport.SERVER.member("account", TestSupport.MEMBER).get("token").getAsString(), sp.getString("token", ""));
		// Member level and city are held in the SingleBeanInstance singleton.
		assertEquals("SILVER_DIAMOND_CARD", SingleBeanInstance.getInstance().getMemberLevel());
		assertEquals("上海", SingleBeanInstance.getInstance().getCityName());
	}

	@Test
	public void wrongPasswordShowsServersMessageAndEmptyFieldsAreRefused() {
		Activity login = TestSupport.startLauncher();
		// Empty fields are checked on the spot, so each toast is read without waiting.
		TestSupport.typeLogin(login, "", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		TestSupport.typeLogin(login, TestSupport.MEMBER, "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		TestSupport.typeLogin(login, TestSupport.MEMBER, "000000");
		// A wrong password is checked by the server, so the wait polls for its message; nothing is
		// stored and the screen stays open.
		TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", login.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("userId", ""));
	}

	@Test
	public void rememberedLoginIsFilledInNextTime() {
		Activity login = TestSupport.startLauncher();
		((CheckBox) login.findViewById(R.id.cb_rememberpwd)).setChecked(true);
		TestSupport.typeLogin(login, TestSupport.MEMBER, TestSupport.PASSWORD);
		// Consumes the home screen the login starts before the app is launched again.
		TestSupport.next();
		Activity again = TestSupport.startLauncher();
		// With the remember box ticked, the next launch fills in both fields.
		assertEquals(TestSupport.MEMBER, ((TextView) again.findViewById(R.id.login_username)).getText().toString());
		assertEquals(TestSupport.PASSWORD, ((TextView) again.findViewById(R.id.login_password)).getText().toString());
	}

	@Test
	public void accountWithoutCardIsAGuestWhoseMemberEntryAsksToLogIn() {
		Activity home = TestSupport.login("13800000004", "222222");
		// This seeded account has no club card, so home opens with loginType 2 and userType 1, and
		// its member entries prompt the user to log in.
		assertEquals("2", home.getIntent().getStringExtra("loginType"));
		assertEquals("1", home.getIntent().getStringExtra("userType"));
		home.findViewById(R.id.iv_setting).performClick();
		TextView prompt = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_txt);
		assertEquals(home.getString(R.string.needlogin), prompt.getText().toString());
	}

	@Test
	public void visitorIsAGuestAskedToLogIn() {
		Activity login = TestSupport.startLauncher();
		Activity home = TestSupport.open(login, R.id.btn_visitor);
		assertEquals("游客", ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
		home.findViewById(R.id.iv_setting).performClick();
		// The dialog's call button is labelled for logging in and leads back to the login screen.
		TestSupport.clickDialogButton(R.id.dlg_regist_call, "前往登录");
		assertEquals(LoginActivity.class, TestSupport.next().getClass());
	}

	@Test
	public void registerOpensTheSitesPageWhoseBackLabelCloses() {
		Activity page = TestSupport.open(TestSupport.startLauncher(), R.id.btn_regist);
		assertEquals(RegisterContent.class, page.getClass());
		// The back label closes the registration page.
		page.findViewById(R.id.left_text).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void updateFlagsFollowTheServersVersions() {
		TestSupport.startLauncher();
		// Each default is the opposite of the expected value, so an unset key fails the assertion.
		assertFalse(CacheUtil.getInstance().getShare("apkNew", true));
		assertTrue(CacheUtil.getInstance().getShare("staNew", false));
		// Raising the server's apk version to 1.0.6 and setting the static version to st-007 flips
		// both flags on the next launch.
		TestSupport.SERVER.data.addProperty("apkVersion", "1.0.6");
		TestSupport.SERVER.data.addProperty("staticVersion", "st-007");
		TestSupport.startLauncher();
		assertTrue(CacheUtil.getInstance().getShare("apkNew", false));
		assertFalse(CacheUtil.getInstance().getShare("staNew", true));
	}
}
