package com.lorderex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;
import com.lorderex.base.BaseConst;

@RunWith(RobolectricTestRunner.class)
public class GameStartActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	@Test
	public void gameTabShowsTheStaticGamePageAndHomeOpensTheRacingGame() {
		Activity screen = GasFragmentTest.carLife();
		screen.findViewById(R.id.rb_game).performClick();
		TestSupport.waitFor(() -> screen.findViewById(R.id.wb_show) != null);
		WebView page = (WebView) screen.findViewById(R.id.wb_show);
		assertEquals("file://" + BaseConst.MEMBER_MGAM_PATH, Shadows.shadowOf(page).getLastLoadedUrl());
		assertTrue(new File(BaseConst.MEMBER_MGAM_PATH).isFile());

		// Position 3 of the home list, counting from zero, is the row that leads to the racing
		// game.
		Activity home = TestSupport.loginMember();
		((ListView) home.findViewById(android.R.id.list)).performItemClick(null, 3, 3);
		Activity game = TestSupport.next();
		assertEquals("赛车游戏", GasFragmentTest.text(game, R.id.centerText));
		assertTrue(Shadows.shadowOf((WebView) game.findViewById(R.id.events_webView)).getLastLoadedUrl().contains("racinggame"));
	}
}
