/*
 * Checks an activity page opened from the member's favourites: the local URL it loads, the two
 * WeChat shares from the title bar's menu, and the star that removes and then restores the
 * favourite on the server. WXAPIFactory.SENT records each request sent, and it is cleared before
 * each test along with the server's reset to its seed.
 */
package com.lorderex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.dzyj.R;
import com.lorderex.TestSupport;
import com.lorderex.base.BaseConst;
import com.lorderex.collect.CollectionActivityTest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
		WXAPIFactory.SENT.clear();
	}

	/**
	 * Opens the share popup with the right title icon, clicks the chosen share button, and returns
	 * the last request in SENT.
	 */
	private static SendMessageToWX.Req share(Activity page, int button) {
		page.findViewById(R.id.iv_right).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		return (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
	}

	@Test
	public void favouriteActivityPageIsSharedAndItsStarToggles() {
		Activity collect = TestSupport.open(TestSupport.loginMember(), R.id.ll_mycollect);
		ListView list = (ListView) collect.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Position 1 is the favourites' second row, activity 2, as the URL below shows.
		list.performItemClick(null, 1, 1);
		Activity page = TestSupport.next();
		WebView web = (WebView) page.findViewById(R.id.wb_show);
		assertEquals("file://" + BaseConst.STATIC_PATH + "/MMEA/pages/activity02.html?userId=1001&activityId=2",
				Shadows.shadowOf(web).getLastLoadedUrl());

		SendMessageToWX.Req chat = share(page, R.id.share_weixin);
		// The chat button sends to a single conversation and carries the page title and web
		// address; the friend button sends to the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals("车主节", chat.message.title);
		assertEquals("http://club.example//MMEA/pages/activity02.html", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, share(page, R.id.share_weixin_friend).scene);

		// opened from the favourites, no list is told of the change
		CheckBox star = (CheckBox) page.findViewById(R.id.activity_collect);
		// The star starts checked because the page came from the favourites; each click then waits
		// for the server's record to flip.
		assertTrue(star.isChecked());
		star.performClick();
		TestSupport.waitFor(() -> !CollectionActivityTest.kept(1001, 2, 2));
		star.performClick();
		TestSupport.waitFor(() -> CollectionActivityTest.kept(1001, 2, 2));
	}
}
