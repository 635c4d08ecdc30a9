/*
 * Robolectric tests for the settings screen opened from a member's home. They check the push
 * switch, which shows and saves the member's setting on the server, and that the screen
 * unregisters its password-change receiver when destroyed. Further tests cover the logout row and
 * the update row against the server's static-package and app versions, and the about dialog's
 * version. The static update must download and unpack the package and restart through the loading
 * screen. The app update must download a package that is refused, so no install starts and the
 * cached version stays.
 */
package com.lorderex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.dzyj.R;
import com.google.gson.JsonElement;
import com.lorderex.TestSupport;
import com.lorderex.base.BaseConst;
import com.lorderex.login.LoadingActivity;
import com.lorderex.login.LoginActivity;
import com.lorderex.utils.CacheUtil;
import com.lorderex.view.Switch;

@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

	@Before
	public void setUp() {
		// Reseeds the server, whose default static version is one the app treats as newer.
		TestSupport.resetServer();
	}

	/** opens the settings from the home and waits for the member's push setting */
	private static Activity openSettings(Activity home) {
		Activity settings = TestSupport.open(home, R.id.iv_setting);
		TestSupport.waitForLoadingToClose();
		return settings;
	}

	/**
	 * Finds the server's settings entry for the userId and returns its paraValue, or null if that
	 * user has no entry.
	 */
	private static String pushSetting(String userId) {
		for (JsonElement e : TestSupport.SERVER.list("settings")) {
			if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
				return e.getAsJsonObject().get("paraValue").getAsString();
			}
		}
		return null;
	}

	@Test
	public void pushSwitchShowsAndSavesTheMembersSetting() {
		Activity home = TestSupport.loginMember();
		Activity settings = openSettings(home);
		Switch push = (Switch) settings.findViewById(R.id.waveBindSwitch);
		// The seeded push setting for this member is on.
		assertTrue(push.isChecked());
		push.performClick();
		// The tap saves through the server asynchronously, so the test polls the stored value
		// until it reads "0".
		TestSupport.waitFor(() -> "0".equals(pushSetting("1001")));
		settings.finish();
		// Running onDestroy by hand triggers the screen's teardown. None of the receivers still
		// registered for the password-change action may then be an inner class of
		// MySettingActivity.
		new Instrumentation().callActivityOnDestroy(settings);
		for (BroadcastReceiver r : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.lorderex.changepwd"))) {
			assertNotEquals(MySettingActivity.class, r.getClass().getEnclosingClass());
		}
		// A freshly opened screen reads the saved value back from the server, so the switch now
		// starts off.
		assertFalse(((Switch) openSettings(home).findViewById(R.id.waveBindSwitch)).isChecked());
	}

	@Test
	public void logoutRowLogsOutAndTheHomeTurnsToTheLoginScreen() {
		Activity home = TestSupport.loginMember();
		Activity settings = openSettings(home);
		settings.findViewById(R.id.rl_logout).performClick();
		TestSupport.clickDialogButton(R.id.dlg_regist_call, "是");
		assertTrue(settings.isFinishing());
		// Confirming logout blanks the stored userId; the default "x" tells an empty value apart
		// from a missing key.
		assertEquals("", home.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("userId", "x"));
		// The home only reacts when it comes back to the front, which onResume mimics here.
		new Instrumentation().callActivityOnResume(home);
		assertEquals(LoginActivity.class, TestSupport.next().getClass());
	}

	@Test
	public void withoutNewVersionsTheUpdateRowSaysSoAndAboutShowsTheVersion() {
		// With this server static version, the app finds nothing newer, so the update dot is
		// hidden and the update row only shows a toast.
		TestSupport.SERVER.data.addProperty("staticVersion", "st-007");
		Activity settings = openSettings(TestSupport.loginMember());
		assertEquals(View.GONE, settings.findViewById(R.id.iv_hasversion).getVisibility());
		settings.findViewById(R.id.rl_update).performClick();
		assertEquals("已经是最新版本，未检测到新版本", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.rl_about).performClick();
		TextView version = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_code);
		// The about dialog shows the installed app version, 1.0.5.
		assertEquals("版本信息：1.0.5", version.getText().toString());
	}

	@Test
	public void newerStaticPackageIsDownloadedAndUnpacked() throws Exception {
		Activity settings = openSettings(TestSupport.loginMember());
		// With the seeded server data, the dot shows that a newer static package exists.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_hasversion).getVisibility());
		settings.findViewById(R.id.rl_update).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_txt) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_txt)).getText().toString().startsWith("应用现在有新的资源"));
		// Accepting the offer closes settings and starts the loading screen, which downloads the
		// package and unpacks it under STATIC_PATH.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call).performClick();
		Activity loading = TestSupport.next();
		assertEquals(LoadingActivity.class, loading.getClass());
		assertTrue(settings.isFinishing());
		// zipSuccess is written to the cache once unpacking ends, so both the unpacked version.txt
		// and the cached zipVersion are checked only after it appears.
		TestSupport.waitFor(() -> CacheUtil.getInstance().getShare("zipSuccess", false));
		assertEquals("st-008", new String(Files.readAllBytes(new File(BaseConst.STATIC_PATH, "version.txt").toPath()), "UTF-8"));
		assertEquals("st-008", CacheUtil.getInstance().getShare("zipVersion", ""));
		// the new start's version checks are answered before the test ends
		assertEquals(LoginActivity.class, TestSupport.next().getClass());
	}

	@Test
	public void newerAppIsDownloadedWithProgressAndAPackageNotOfThisAppIsRefused() {
		// Server app version 1.0.6 is above the installed 1.0.5, so an app update is offered.
		TestSupport.SERVER.data.addProperty("apkVersion", "1.0.6");
		Activity settings = openSettings(TestSupport.loginMember());
		settings.findViewById(R.id.rl_update).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_txt) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_txt)).getText().toString().startsWith("应用现在有新的版本"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call).performClick();
		Dialog down = ShadowDialog.getLatestDialog();
		// Accepting shows a download dialog with a progress bar.
		assertNotNull(down.findViewById(R.id.progressBar1));
		TestSupport.waitFor(() -> "获取网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		// The file is downloaded, but the app refuses it: the dialog closes with a failure toast.
		// No install activity is started, and the cached apkVersion is not moved to 1.0.6.
		assertFalse(down.isShowing());
		assertTrue(new File(BaseConst.APK).isFile());
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("1.0.5", CacheUtil.getInstance().getShare("apkVersion", "1.0.5"));
	}
}
