/*
 * Checks the activities screen opened from the home screen for the seeded member, a second account
 * and a visitor. It covers the list and survey tabs, the star that keeps an activity on the
 * server, the pages a row opens, and local package files emptied on purpose. Each test starts from
 * the server's seed through resetServer, and the helpers run the main looper until the list shows
 * the expected row count.
 */
package com.lorderex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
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
import com.lorderex.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class DZActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	static ListView list(Activity screen, int count) {
		ListView list = (ListView) screen.findViewById(R.id.dzactivity_list);
		// Rows arrive after the server answers, so this waits until the adapter exists and holds
		// exactly count rows; any other count fails once the 30-second wait runs out.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	static View row(ListView list, int position) {
		// A null convertView builds a fresh row, so the row shows the adapter's current data and
		// not the state of an earlier view.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void memberSeesActivitiesAndStarsThem() {
		Activity dz = TestSupport.open(TestSupport.loginMember(), R.id.ll_myactivities);
		ListView list = list(dz, 3);
		View first = row(list, 0);
		assertEquals("四月春季自驾游，报名中", ((TextView) first.findViewById(R.id.activity_dec)).getText().toString());
		// In the seed, the second activity is already starred and the first is not.
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.activity_collect)).isChecked());
		CheckBox star = (CheckBox) first.findViewById(R.id.activity_collect);
		assertFalse(star.isChecked());
		// Clicking the unchecked star starts the request that keeps this activity.
		star.performClick();
		// the server keeps it, and the list has its answer
		TestSupport.waitFor(() -> CollectionActivityTest.kept(1001, 2, 1) && !ShadowDialog.getLatestDialog().isShowing());

		first.findViewById(R.id.activity_image).performClick();
		Activity page = TestSupport.next();
		// The row image opens the activity page, whose loaded URL carries userId and activityId in
		// its query.
		assertTrue(Shadows.shadowOf((WebView) page.findViewById(R.id.wb_show)).getLastLoadedUrl().endsWith("/MMEA/pages/activity01.html?userId=1001&activityId=1"));
		CheckBox pageStar = (CheckBox) page.findViewById(R.id.activity_collect);
		pageStar.performClick();
		// Unstarring on the page, which was opened from the list, must remove the record on the
		// server.
		TestSupport.waitFor(() -> !CollectionActivityTest.kept(1001, 2, 1) && !ShadowDialog.getLatestDialog().isShowing());
		// the list is told, and its row shows no star
		assertFalse(((CheckBox) row(list(dz, 3), 0).findViewById(R.id.activity_collect)).isChecked());
	}

	@Test
	public void surveysOpenWithTheMembersAccount() {
		Activity dz = TestSupport.open(TestSupport.loginMember(), R.id.ll_myactivities);
		list(dz, 3);
		// The survey tab refills the same ListView, this time with two rows.
		dz.findViewById(R.id.dz_rb_research).performClick();
		ListView list = list(dz, 2);
		View first = row(list, 0);
		assertEquals("车主满意度调查", ((TextView) first.findViewById(R.id.activity_dec)).getText().toString());
		// Survey rows hide the star.
		assertEquals(View.GONE, first.findViewById(R.id.activity_collect).getVisibility());
		first.findViewById(R.id.activity_image).performClick();
		Activity survey = TestSupport.next();
		assertEquals("VW点评", ((TextView) survey.findViewById(R.id.centerText)).getText().toString());
		// The survey page's URL carries the member's account number as account.
		assertEquals("http://survey.example/q1?account=13800000001",
				Shadows.shadowOf((WebView) survey.findViewById(R.id.research_webview)).getLastLoadedUrl());
	}

	@Test
	public void emptyPackageListsEndNoScreen() throws IOException {
		Activity home = TestSupport.loginMember();
		// Emptying both local package files after login tests that the screens still open and that
		// the survey list is simply empty.
		Files.write(Paths.get(BaseConst.SHARE_MQUE_PATH), new byte[0]);
		Files.write(Paths.get(BaseConst.SHARE_MMEA_PATH), new byte[0]);
		Activity dz = TestSupport.open(home, R.id.ll_myactivities);
		row(list(dz, 3), 0).findViewById(R.id.activity_image).performClick();
		// The activity list still has three rows, and its first image still opens MemberActivity.
		assertEquals(MemberActivity.class, TestSupport.next().getClass());
		dz.findViewById(R.id.dz_rb_research).performClick();
		list(dz, 0);
		// my activities reads the same file
		((ListView) home.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		assertEquals(MyDzActitivy.class, TestSupport.next().getClass());
	}

	@Test
	public void guestsSeeNoStarAndGetTheLoginPromptForSurveys() {
		// Account 13800000004 logs in but sees no star, and its survey tab shows a dialog with the
		// apply-to-join button instead of the list.
		Activity dz = TestSupport.open(TestSupport.login("13800000004", "222222"), R.id.ll_myactivities);
		assertEquals(View.GONE, row(list(dz, 3), 0).findViewById(R.id.activity_collect).getVisibility());
		dz.findViewById(R.id.dz_rb_research).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("申请入会", ((Button) prompt.findViewById(R.id.dlg_regist_call)).getText().toString());

		// A second launcher start followed by the visitor button gives a visitor session. Its
		// survey tab shows a dialog whose go-to-login button opens LoginActivity.
		Activity visitor = TestSupport.startLauncher();
		visitor.findViewById(R.id.btn_visitor).performClick();
		Activity guestDz = TestSupport.open(TestSupport.next(), R.id.ll_myactivities);
		guestDz.findViewById(R.id.dz_rb_research).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("前往登录", ((Button) login.findViewById(R.id.dlg_regist_call)).getText().toString());
		login.findViewById(R.id.dlg_regist_call).performClick();
		assertEquals(LoginActivity.class, TestSupport.next().getClass());
	}
}
