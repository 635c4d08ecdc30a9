/*
 * Robolectric tests of the forum and MMS entries on a logged-in member's home list. Each screen's
 * WebView URL must lie under the test server's /page/ path. The page is then fetched and must
 * greet the member by name, and changing the account in that URL must draw a signature error.
 */
package com.lorderex.violationquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;
import com.lorderex.main.MyMmsShowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyBbsActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	/**
	 * Clicks the home list row at this position, with no view and the position also passed as the
	 * id. It returns what TestSupport.next() gives, which the tests use as the screen the click
	 * opened.
	 */
	static Activity menu(Activity home, int position) {
		((ListView) home.findViewById(android.R.id.list)).performItemClick(null, position, position);
		return TestSupport.next();
	}

	/**
	 * Both screens must hold a WebView with id bbs_web; the URL is the assertion message, so a
	 * failure shows it.
	 */
	static String page(Activity screen) throws IOException {
		String url = Shadows.shadowOf((WebView) screen.findViewById(R.id.bbs_web)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(TestSupport.SERVER.domain() + "/page/"));
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void forumAndMmsShowTheMembersSignedPages() throws IOException {
		Activity home = TestSupport.loginMember();
		Activity bbs = menu(home, 1);
		assertEquals("论坛", ((TextView) bbs.findViewById(R.id.centerText)).getText().toString());
		assertTrue(page(bbs).contains("张伟，欢迎来到车友会论坛"));
		Activity mms = menu(home, 2);
		assertEquals(MyMmsShowActivity.class, mms.getClass());
		assertTrue(page(mms).contains("张伟，欢迎来到车友会彩信"));
	}

	@Test
	public void aLinkWithAWrongKeyIsRefused() throws IOException {
		Activity bbs = menu(TestSupport.loginMember(), 1);
		String url = Shadows.shadowOf((WebView) bbs.findViewById(R.id.bbs_web)).getLastLoadedUrl();
		// Only the account number changes; the rest of the query is kept, so the server must
		// refuse it.
		try (InputStream in = new URL(url.replace("account=13800000001", "account=13800000002")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("签名错误"));
		}
	}
}
