/*
 * Opens My Activities from the home list's first row and checks three things: that its WebView
 * loaded the server page for the member, that a timeline share sends that exact URL, and that the
 * survey tab lists two rows.
 */
package com.lorderex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class MyDzActitivyTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
		WXAPIFactory.SENT.clear();
	}

	@Test
	public void myActivitiesPageIsLoadedAndShared() {
		Activity home = TestSupport.loginMember();
		((ListView) home.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		Activity mine = TestSupport.next();
		String url = Shadows.shadowOf((WebView) mine.findViewById(R.id.wb_dzactivity)).getLastLoadedUrl();
		// Only a prefix is compared because the query goes on with the current time, which differs
		// on each run.
		assertTrue(url, url.startsWith(TestSupport.SERVER.domain() + "/page/myActivity?source=app&account=13800000001&time="));

		mine.findViewById(R.id.iv_right).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_weixin_friend).performClick();
		// SENT was cleared in setUp, so this share is its first entry.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("大众一家活动", req.message.title);
		assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		mine.findViewById(R.id.dz_rb_research).performClick();
		ListView surveys = (ListView) mine.findViewById(R.id.dzactivity_list);
		// The count is read right after the tab click, with no wait.
		assertEquals(2, surveys.getAdapter().getCount());
	}
}
