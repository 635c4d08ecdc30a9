/*
 * Checks the points screen for three seeded accounts. Totals, card picture and progress rows
 * follow each member's level, and tapping the card opens a dialog with its number and holder. The
 * rules page loads a local file that must exist on disk.
 */
package com.lorderex.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;
import com.lorderex.base.BaseConst;
import com.lorderex.card.IntegralStyleActivity;

@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int card(Activity a, int id) {
		// Reads the resource id the image's drawable was created from, which identifies the card
		// picture without comparing bitmaps.
		return Shadows.shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pointsAndCardComeFromTheServerAndTheCardAndRulesOpen() {
		Activity home = TestSupport.loginMember();
		// The total is set on the server record before the screen opens, so the screen's load must
		// fetch 6000; the wait holds until that value arrives.
		TestSupport.SERVER.member("account", TestSupport.MEMBER).addProperty("totalIntegral", "6000");
		Activity points = TestSupport.open(home, R.id.ll_myintegral);
		TestSupport.waitFor(() -> "6000".equals(text(points, R.id.integral_total)));
		assertEquals("3200", text(points, R.id.integral_available));
		assertEquals("2600", text(points, R.id.integral_speed));
		assertEquals("800", text(points, R.id.integral_protect));
		assertEquals("/4000", text(points, R.id.integral_total_protect));
		// The default member has a silver card, shown with a protect target of 4000.
		assertEquals(R.drawable.card_silver, card(points, R.id.integral_card));

		points.findViewById(R.id.integral_card).performClick();
		// The dialog shows the card number and the holder's name on two lines.
		assertEquals("DZ10001\nZHANG WEI", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.card_info)).getText().toString());

		Activity rules = TestSupport.open(points, R.id.integral_style);
		assertEquals(IntegralStyleActivity.class, rules.getClass());
		assertEquals("file://" + BaseConst.MEMBER_INTEGRAL_PATH, Shadows.shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
		// The loaded path must exist as a file, which shows the package was unpacked.
		assertTrue(new File(BaseConst.MEMBER_INTEGRAL_PATH).isFile());
	}

	@Test
	public void cardAndProgressFollowTheLevel() {
		Activity black = TestSupport.open(TestSupport.login("13800000002", "654321"), R.id.ll_myintegral);
		// A black card hides the speed row and raises the protect target to 8000.
		assertEquals(R.drawable.card_black, card(black, R.id.integral_card));
		assertEquals(View.GONE, black.findViewById(R.id.integral_rl_speed).getVisibility());
		assertEquals("/8000", text(black, R.id.integral_total_protect));

		Activity blue = TestSupport.open(TestSupport.login("13800000003", "111111"), R.id.ll_myintegral);
		assertEquals(R.drawable.card_blue, card(blue, R.id.integral_card));
		// A blue card hides the protect row instead, while its speed figure is still shown.
		assertEquals(View.GONE, blue.findViewById(R.id.integral_rl_protect).getVisibility());
		assertEquals("300", text(blue, R.id.integral_speed));
	}
}
