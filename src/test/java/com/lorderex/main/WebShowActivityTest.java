/*
 * Robolectric test of the web screen that opens from the home's banner. It checks that the screen
 * loads the test server's banner page for both a member and a second seeded account. It also
 * fetches that page and checks the content each one gets.
 */
package com.lorderex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.Activity;
import android.webkit.WebView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class WebShowActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	/**
	 * Taps the banner, checks that the web view's last load is the server's banner index, then
	 * fetches that same URL from the test server and returns its body as UTF-8 text.
	 */
	private static String bannerPageOf(Activity home) throws Exception {
		Activity page = TestSupport.open(home, R.id.adv_pager);
		String url = Shadows.shadowOf((WebView) page.findViewById(R.id.wb_show)).getLastLoadedUrl();
		assertEquals(TestSupport.SERVER.domain() + "/banner/index.html", url);
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void bannerShowsTheServersPageToMembersAndGuests() throws Exception {
		assertTrue(bannerPageOf(TestSupport.loginMember()).contains("<h1>俱乐部最新活动</h1>"));
		// The second login uses a different seeded account, so the same banner path is checked for
		// a non-member.
		assertTrue(bannerPageOf(TestSupport.login("13800000004", "222222")).contains("冬季自驾活动火热报名中"));
	}
}
