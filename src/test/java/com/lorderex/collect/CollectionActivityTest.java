/*
 * Checks the member's favourites screen, and the rights detail reached from it, against the test
 * server's userCollections list. Tabs filter the list by kind, the detail shows the server's texts
 * and phone number, its star removes and restores the favourite, and a right with a partner link
 * opens that page. Lists and details load asynchronously, so all waiting goes through
 * TestSupport.waitFor.
 */
package com.lorderex.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorderex.TestSupport;
import com.lorderex.rights.AddOrderActivity;
import com.lorderex.rights.RightsDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	static String title(ListView list, int position) {
		// Builds a fresh row view from the adapter, so the title can be read without the list
		// being laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.collection_txt)).getText().toString();
	}

	static void tab(Activity screen, int id, ListView list, int count) {
		screen.findViewById(id).performClick();
		// Waits for the exact count, not just for an adapter, so a tab switch is not taken as done
		// while the previous tab's rows are still shown.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	/**
	 * Linear scan of the server's favourites for an entry matching all three ids; returns true on
	 * the first match.
	 */
	public static boolean kept(int userId, int type, int contentId) {
		for (JsonElement e : TestSupport.SERVER.list("userCollections")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("userId").getAsInt() == userId && c.get("type").getAsInt() == type && c.get("contentId").getAsInt() == contentId) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void favouritesOfBothTypesAreListedByTab() {
		Activity collect = TestSupport.open(TestSupport.loginMember(), R.id.ll_mycollect);
		ListView list = (ListView) collect.findViewById(R.id.listview);
		// The seeded member starts with two favourites, one right and one event, and the all tab
		// shows both.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		tab(collect, R.id.collection_rights, list, 1);
		assertEquals("酒店折扣", title(list, 0));
		tab(collect, R.id.collection_activities, list, 1);
		assertEquals("车主节", title(list, 0));
		tab(collect, R.id.collection_all, list, 2);
	}

	@Test
	public void rightsDetailShowsTextsCallsAndToggleRemovesTheFavourite() {
		Activity collect = TestSupport.open(TestSupport.loginMember(), R.id.ll_mycollect);
		ListView list = (ListView) collect.findViewById(R.id.listview);
		tab(collect, R.id.collection_rights, list, 1);
		// The row view and id are null, since the screen is expected to use only the position.
		list.performItemClick(null, 0, 0);
		RightsDetailActivity detail = (RightsDetailActivity) TestSupport.next();
		TextView subtitle = (TextView) detail.findViewById(R.id.rightsdetail_subtitle);
		TestSupport.waitFor(() -> "合作酒店八五折".equals(subtitle.getText().toString()));
		assertEquals("银钻卡会员:九折", ((TextView) detail.findViewById(R.id.rightsdetail_silverIntro)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.rightsdetail_blueIntro).getVisibility());
		assertEquals("有效期限:2027-06-30", ((TextView) detail.findViewById(R.id.rightsdetail_validityEndTime)).getText().toString());
		// This right has no partner link, so its partner button is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.rightsdetail_bind).getVisibility());

		detail.findViewById(R.id.rightsdetail_call).performClick();
		Intent call = Shadows.shadowOf(detail).getNextStartedActivity();
		// The call button dials the right's phone number through a tel: uri.
		assertEquals("tel:4008001002", call.getDataString());

		CheckBox star = (CheckBox) detail.findViewById(R.id.right_collect);
		assertTrue(star.isChecked());
		star.performClick();
		// The star starts checked; each click toggles the server entry for member 1001, type 1,
		// content 12, and the wait polls until the server shows the change.
		TestSupport.waitFor(() -> !kept(1001, 1, 12));
		star.performClick();
		TestSupport.waitFor(() -> kept(1001, 1, 12));
	}

	@Test
	public void partnerButtonOpensThePartnersPage() {
		JsonObject wash = new JsonObject();
		wash.addProperty("userId", 1001);
		wash.addProperty("type", 1);
		wash.addProperty("contentId", 11);
		// Adds a second type-1 favourite, content 11, before the screen loads, so the rights tab
		// shows two rows with this one second.
		TestSupport.SERVER.list("userCollections").add(wash);
		Activity collect = TestSupport.open(TestSupport.loginMember(), R.id.ll_mycollect);
		ListView list = (ListView) collect.findViewById(R.id.listview);
		tab(collect, R.id.collection_rights, list, 2);
		list.performItemClick(null, 1, 1);
		Activity detail = TestSupport.next();
		// the button shows from the start: wait for the detail that gives its link
		TextView subtitle = (TextView) detail.findViewById(R.id.rightsdetail_subtitle);
		TestSupport.waitFor(() -> "每月一次免费洗车".equals(subtitle.getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rightsdetail_bind).getVisibility());
		// The partner page is AddOrderActivity, and its web view loads the right's link.
		Activity partner = TestSupport.open(detail, R.id.rightsdetail_bind);
		assertEquals(AddOrderActivity.class, partner.getClass());
		assertEquals("http://partner.example/wash", Shadows.shadowOf((WebView) partner.findViewById(R.id.bbs_web)).getLastLoadedUrl());
	}
}
