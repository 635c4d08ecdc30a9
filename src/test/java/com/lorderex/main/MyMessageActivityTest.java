/*
 * Robolectric tests for a member's message list, fed by the test server's messages array. They
 * check the order of rows and that only the newest starts expanded. They also check the title
 * colour for unread and read messages and the tap that expands a row. Opening an unread row sends
 * a request that updates the server's isPush flag. Other tests cover a row without a link, a link
 * that no installed app can open, and a server reply that has no list at all.
 */
package com.lorderex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	@Before
	public void setUp() {
		// Reseeds the server so the three seeded messages and their read flags are the same in
		// every test.
		TestSupport.resetServer();
	}

	/**
	 * The list loads asynchronously, so the helper waits until the adapter holds more than
	 * position rows. It passes a null convertView, so the adapter builds a fresh row and no
	 * recycled one is returned.
	 */
	private static View row(ListView list, int position) {
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Scans the server's messages for the given id and returns its isPush flag as text, or null if
	 * no message has that id.
	 */
	private static String isPush(String messageId) {
		for (JsonElement e : TestSupport.SERVER.data.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("messageId").getAsString().equals(messageId)) {
				return m.get("isPush").getAsString();
			}
		}
		return null;
	}

	@Test
	public void membersMessagesNewestExpandedAndOpeningUnreadMarksItRead() {
		Activity messages = TestSupport.open(TestSupport.loginMember(), R.id.iv_message);
		ListView list = (ListView) messages.findViewById(R.id.lv_message);
		View newest = row(list, 0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("冬季自驾活动报名开始", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_content).getVisibility());
		// The newest row opens expanded, and its title shows the blue_filter colour the screen
		// uses for a message that is still unread.
		assertEquals(messages.getResources().getColor(R.color.blue_filter), ((TextView) newest.findViewById(R.id.tv_title)).getCurrentTextColor());

		View second = row(list, 1);
		TextView title = (TextView) second.findViewById(R.id.tv_title);
		assertEquals("爱车保养提醒", title.getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.tv_content).getVisibility());
		// Expanding an unread row turns its title black at once and sends a read request to the
		// server.
		second.findViewById(R.id.ll_content_show).performClick();
		assertEquals(View.VISIBLE, second.findViewById(R.id.tv_content).getVisibility());
		assertEquals(messages.getResources().getColor(R.color.black), title.getCurrentTextColor());
		// Waiting for the loading dialog to close lets that request finish before the server's
		// flags are read.
		TestSupport.waitForLoadingToClose();
		assertEquals("1", isPush("m103"));
		assertEquals("0", isPush("m102"));

		// the newest one's link opens the browser
		newest.findViewById(R.id.tv_url).performClick();
		Intent browser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/winter-drive", browser.getDataString());
	}

	@Test
	public void messageWithoutLinkShowsNoLinkRowAndALinkNoAppOpensIsIgnored() {
		// A fourth message for member 1001 carries no url property; the test expects it to be
		// listed first and so start expanded.
		JsonObject plain = new JsonObject();
		plain.addProperty("userId", "1001");
		plain.addProperty("messageId", "m104");
		plain.addProperty("pushTime", "2026-12-05 08:00");
		plain.addProperty("title", "年检提醒");
		plain.addProperty("message", "您的爱车即将到达年检日期。");
		plain.addProperty("isPush", "1");
		TestSupport.SERVER.list("messages").add(plain);
		Activity messages = TestSupport.open(TestSupport.loginMember(), R.id.iv_message);
		ListView list = (ListView) messages.findViewById(R.id.lv_message);
		View newest = row(list, 0);
		assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_content).getVisibility());
		// With no URL, the link row is hidden even on an expanded row.
		assertEquals(View.GONE, newest.findViewById(R.id.tv_url).getVisibility());

		// no app on the device opens the link
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		View linked = row(list, 1);
		// Row 1 is now the seeded newest message, which has a link; it is expanded and its read
		// request finished before the link is tapped.
		linked.findViewById(R.id.ll_content_show).performClick();
		TestSupport.waitForLoadingToClose();
		linked.findViewById(R.id.tv_url).performClick();
		assertFalse(messages.isFinishing());
	}

	@Test
	public void replyWithoutAListShowsNoRowsAndClosesTheLoadingDialog() {
		Activity home = TestSupport.loginMember();
		// the server no longer knows the member and answers without a message list
		TestSupport.SERVER.data.getAsJsonArray("members").remove(TestSupport.SERVER.member("userId", "1001"));
		Activity messages = TestSupport.open(home, R.id.iv_message);
		TestSupport.waitForLoadingToClose();
		ListView list = (ListView) messages.findViewById(R.id.lv_message);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void readMessageIsBlackWithoutLinkAndTogglesClosed() {
		Activity messages = TestSupport.open(TestSupport.loginMember(), R.id.iv_message);
		ListView list = (ListView) messages.findViewById(R.id.lv_message);
		// Row 2, the oldest message, is already read: its title is black and it has no link; two
		// taps expand and then collapse it.
		View oldest = row(list, 2);
		assertEquals("会员积分到账通知", ((TextView) oldest.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(messages.getResources().getColor(R.color.black), ((TextView) oldest.findViewById(R.id.tv_title)).getCurrentTextColor());
		oldest.findViewById(R.id.ll_content_show).performClick();
		assertEquals(View.VISIBLE, oldest.findViewById(R.id.tv_content).getVisibility());
		assertEquals(View.GONE, oldest.findViewById(R.id.tv_url).getVisibility());
		oldest.findViewById(R.id.ll_content_show).performClick();
		assertEquals(View.GONE, oldest.findViewById(R.id.tv_content).getVisibility());
	}
}
