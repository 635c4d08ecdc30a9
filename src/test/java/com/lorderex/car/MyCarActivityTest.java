/*
 * Tests the member's car screen, MyCarActivity, and the screens it opens, against the test
 * server's data; car() looks cars up by id. openMyCar reaches the screen from the home entry,
 * builds it with a controller and waits for the member's two cars. comeBack pauses and resumes the
 * screen and waits for a new list adapter, which is how the screen shows a reload after an add,
 * edit or delete. row() builds a fresh list row from the adapter so its texts and visibility can
 * be read.
 */
package com.lorderex.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MyCarActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	/**
	 * openMyCar sets this, and comeBack and the tests use it to pause and resume the same screen.
	 */
	private ActivityController<MyCarActivity> controller;

	/** the member's car screen from the home entry, its list loaded */
	Activity openMyCar() {
		TestSupport.loginMember().findViewById(R.id.ll_mycars).performClick();
		// A one-element array lets the lambda store the intent it finds, because a lambda cannot
		// assign a local variable.
		final Intent[] started = new Intent[1];
		TestSupport.waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		controller = Robolectric.buildActivity(MyCarActivity.class, started[0]).setup();
		waitForCars(controller.get(), 2);
		return controller.get();
	}

	/** the car screen comes to the front again, as after a screen it opened closes */
	void comeBack() {
		ListView list = (ListView) controller.get().findViewById(R.id.lv_carlist);
		Object shown = list.getAdapter();
		controller.pause().resume();
		// Waiting for a different adapter object, not a different count, also catches reloads that
		// keep the count, as after an edit.
		TestSupport.waitFor(() -> list.getAdapter() != shown);
	}

	static void waitForCars(Activity myCar, int n) {
		ListView list = (ListView) myCar.findViewById(R.id.lv_carlist);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
	}

	/** a row of the car list as the list's adapter makes it */
	static View row(Activity myCar, int position) {
		ListView list = (ListView) myCar.findViewById(R.id.lv_carlist);
		// Passing a null convertView asks the adapter for a new row, not a recycled one, so each
		// call reads the adapter's current state.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static JsonObject car(int id) {
		// Returns the first car with the given id, or null once it is gone; the delete test relies
		// on the null.
		for (JsonElement e : TestSupport.SERVER.list("cars")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void listsMyCarsFirstExpandedTapFoldsAndRefreshReloads() {
		Activity myCar = openMyCar();
		View first = row(myCar, 0);
		assertEquals("小白", text(first, R.id.tv_carnindex));
		assertEquals("沪A12345", text(first, R.id.tv_carnum));
		assertEquals("上海大众浦东店", text(first, R.id.tv_sellor));
		// Only the first row starts expanded, and tapping rl_item opens and shuts a row's details.
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_cardetail_show).getVisibility());
		View second = row(myCar, 1);
		assertEquals("老黑", text(second, R.id.tv_carnindex));
		assertEquals(View.GONE, second.findViewById(R.id.ll_cardetail_show).getVisibility());
		second.findViewById(R.id.rl_item).performClick();
		assertEquals(View.VISIBLE, second.findViewById(R.id.ll_cardetail_show).getVisibility());
		second.findViewById(R.id.rl_item).performClick();
		assertEquals(View.GONE, second.findViewById(R.id.ll_cardetail_show).getVisibility());

		// A copy of car 3 with id 9 and userId 1001 is added on the server, and the refresh button
		// must then show it as the third row.
		JsonObject other = car(3).deepCopy();
		other.addProperty("id", 9);
		other.addProperty("userId", 1001);
		TestSupport.SERVER.list("cars").add(other);
		myCar.findViewById(R.id.loading_btn_refresh).performClick();
		waitForCars(myCar, 3);
		assertEquals("红红", text(row(myCar, 2), R.id.tv_carnindex));
	}

	@Test
	public void addsACarAndRefusesAnEmptyPlate() {
		Activity myCar = openMyCar();
		Activity add = TestSupport.open(myCar, R.id.iv_right);
		((TextView) add.findViewById(R.id.tv_carnick)).setText("新车");
		add.findViewById(R.id.btn_commit).performClick();
		// A nickname alone is not enough: an empty plate is refused and the screen stays open.
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((TextView) add.findViewById(R.id.tv_carnum)).setText("沪C11111");
		((TextView) add.findViewById(R.id.tv_vincode)).setText("VIN0000000000003");
		add.findViewById(R.id.btn_commit).performClick();
		TestSupport.waitFor(add::isFinishing);
		// Returning to the car screen reloads the list, which now shows the new car third with its
		// nickname, plate and VIN.
		comeBack();
		waitForCars(myCar, 3);
		View added = row(myCar, 2);
		assertEquals("新车", text(added, R.id.tv_carnindex));
		assertEquals("沪C11111", text(added, R.id.tv_carnum));
		assertEquals("VIN0000000000003", text(added, R.id.tv_carvinnum));
	}

	@Test
	public void editsAModifiableCarAndARemoteOne() {
		Activity myCar = openMyCar();
		row(myCar, 0).findViewById(R.id.ll_content_show).performClick();
		Activity change = TestSupport.next();
		assertEquals("小白", text(change.getWindow().getDecorView(), R.id.tv_carnick));
		// The first car is editable, so the commit button shows; saving goes through the title
		// bar's right_text.
		assertEquals(View.VISIBLE, change.findViewById(R.id.btn_commit).getVisibility());
		((TextView) change.findViewById(R.id.tv_carnick)).setText("");
		change.findViewById(R.id.right_text).performClick();
		assertEquals("爱车昵称不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) change.findViewById(R.id.tv_carnick)).setText("小白二号");
		((TextView) change.findViewById(R.id.tv_fdjnum)).setText("CSS999999");
		change.findViewById(R.id.right_text).performClick();
		TestSupport.waitFor(change::isFinishing);
		// Once the edit screen closes, the server copy of car 1 holds the new engine number.
		assertEquals("CSS999999", car(1).get("engineNumber").getAsString());

		row(myCar, 1).findViewById(R.id.ll_content_show).performClick();
		Activity remote = TestSupport.next();
		// The second car is partly read-only: it has no commit button and a disabled engine field,
		// but its nickname and plate can still be saved.
		assertEquals(View.GONE, remote.findViewById(R.id.btn_commit).getVisibility());
		assertFalse(remote.findViewById(R.id.tv_fdjnum).isEnabled());
		((TextView) remote.findViewById(R.id.tv_carnick)).setText("老黑二号");
		((TextView) remote.findViewById(R.id.tv_carnum)).setText("沪B00001");
		remote.findViewById(R.id.right_text).performClick();
		TestSupport.waitFor(remote::isFinishing);

		comeBack();
		// One reload after both edits shows the new nicknames and the new plate.
		assertEquals("老黑二号", text(row(myCar, 1), R.id.tv_carnindex));
		assertEquals("小白二号", text(row(myCar, 0), R.id.tv_carnindex));
		assertEquals("沪B00001", text(row(myCar, 1), R.id.tv_carnum));
	}

	@Test
	public void deletesFromTheListAndFromTheEditScreen() {
		Activity myCar = openMyCar();
		// The row's delete control removes car 2 on the server and leaves one row.
		row(myCar, 1).findViewById(R.id.mycarlist_del).performClick();
		waitForCars(myCar, 1);
		assertNull(car(2));
		assertEquals("小白", text(row(myCar, 0), R.id.tv_carnindex));

		row(myCar, 0).findViewById(R.id.ll_content_show).performClick();
		Activity change = TestSupport.next();
		// On the edit screen btn_commit deletes the car: car 1 is gone from the server, and the
		// list is empty after coming back.
		change.findViewById(R.id.btn_commit).performClick();
		TestSupport.waitFor(change::isFinishing);
		assertNull(car(1));
		comeBack();
		waitForCars(myCar, 0);
	}

	/** switches to a tab and waits for its list */
	static ListView tab(Activity myCar, int tab, int list) {
		myCar.findViewById(tab).performClick();
		// The tab's list view may not exist until its content is built, so the wait covers both
		// the view and its adapter.
		TestSupport.waitFor(() -> myCar.findViewById(list) != null && ((ListView) myCar.findViewById(list)).getAdapter() != null);
		return (ListView) myCar.findViewById(list);
	}

	@Test
	public void remindersAreAddedWithADateAndKeptOnTheDevice() {
		Activity myCar = openMyCar();
		ListView notices = tab(myCar, R.id.rb_notice, R.id.lv_notice);
		assertEquals(0, notices.getAdapter().getCount());
		Activity create = TestSupport.open(myCar, R.id.btn_commit);
		create.findViewById(R.id.right_text).performClick();
		// The checks run in order: first the item, then the date.
		assertEquals("提醒事项不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) create.findViewById(R.id.et_noticething)).setText("保养");
		create.findViewById(R.id.right_text).performClick();
		assertEquals("提醒日期不能为空", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.rl_noticedate).performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 10);
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.findViewById(R.id.btn_dlgprompt_determine).performClick();
		// Calendar months count from zero, hence the plus one; the date shows with slashes and no
		// zero padding.
		String date = day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
		assertEquals(date, ((TextView) create.findViewById(R.id.tv_noticedate)).getText().toString());
		create.findViewById(R.id.right_text).performClick();
		// Saving a reminder finishes the screen at once, with no server wait.
		assertTrue(create.isFinishing());

		// A pause and resume is enough to reload the reminders; the row shows the item, the date
		// and ten days left.
		controller.pause().resume();
		View row = notices.getAdapter().getView(0, null, notices);
		assertEquals("保养", text(row, R.id.tv_noticething1));
		assertEquals(date, text(row, R.id.tv_noticedate1));
		assertEquals("还剩10天", text(row, R.id.tv_leftdays));

		myCar.findViewById(R.id.rb_mycard).performClick();
		TestSupport.waitFor(() -> myCar.findViewById(R.id.rl_mydrivercard) != null);
		// Each licence screen's title button opens the reminder screen with that licence's item
		// text filled in.
		assertEquals("驾驶证年审", text(reminderFrom(myCar, R.id.rl_mydrivercard), R.id.et_noticething));
		assertEquals("行驶证年检", text(reminderFrom(myCar, R.id.rl_mytrvalcard), R.id.et_noticething));
	}

	/** the reminder screen a licence screen's title-bar button opens */
	static View reminderFrom(Activity myCar, int licence) {
		return TestSupport.open(TestSupport.open(myCar, licence), R.id.right_text).getWindow().getDecorView();
	}

	@Test
	public void expenseNotesListWithTotalAndAddOne() {
		Activity myCar = openMyCar();
		ListView notes = tab(myCar, R.id.rb_notes, R.id.lv_singleshow);
		assertEquals(2, notes.getAdapter().getCount());
		// The total is the sum of the two listed costs.
		assertEquals("4550元", ((TextView) myCar.findViewById(R.id.tv_total_cost)).getText().toString());
		View first = notes.getAdapter().getView(0, null, notes);
		assertEquals("油费", text(first, R.id.tv_log_title));
		assertEquals("2026-11-02", text(first, R.id.tv_log_date));
		assertEquals("加满一箱", text(first, R.id.tv_mark));

		Activity add = TestSupport.open(myCar, R.id.btn_commit);
		add.findViewById(R.id.right_text).performClick();
		assertEquals("费用类型不能为空", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.rl_costtype).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dlglist)).performItemClick(null, 0, 0);
		add.findViewById(R.id.right_text).performClick();
		assertEquals("费用不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.tv_cost)).setText("800");
		add.findViewById(R.id.right_text).performClick();
		assertEquals("费用时间不能为空", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.rl_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so 11 is December and the field shows month 12,
		// day 05.
		date.updateDate(2026, 11, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "2026-12-05".equals(text(add.getWindow().getDecorView(), R.id.tv_date)));
		// a record the server refuses keeps the screen open with the server's word
		JsonElement me = TestSupport.SERVER.data.getAsJsonArray("members").remove(0);
		add.findViewById(R.id.right_text).performClick();
		TestSupport.waitFor(() -> "会员不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		TestSupport.SERVER.data.getAsJsonArray("members").add(me);
		add.findViewById(R.id.right_text).performClick();
		TestSupport.waitFor(add::isFinishing);

		controller.pause().resume();
		// The new note is listed third, and the total becomes 4550 plus 800, which is 5350.
		TestSupport.waitFor(() -> notes.getAdapter().getCount() == 3);
		View added = notes.getAdapter().getView(2, null, notes);
		assertEquals("维修费", text(added, R.id.tv_log_title));
		assertEquals("2026-12-05", text(added, R.id.tv_log_date));
		assertEquals("5350元", ((TextView) myCar.findViewById(R.id.tv_total_cost)).getText().toString());

		// an amount of "." is listed and adds nothing to the total
		Activity dot = TestSupport.open(myCar, R.id.btn_commit);
		dot.findViewById(R.id.rl_costtype).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dlglist)).performItemClick(null, 0, 0);
		((TextView) dot.findViewById(R.id.tv_cost)).setText(".");
		dot.findViewById(R.id.rl_date).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> text(dot.getWindow().getDecorView(), R.id.tv_date).length() > 0);
		dot.findViewById(R.id.right_text).performClick();
		TestSupport.waitFor(dot::isFinishing);
		controller.pause().resume();
		TestSupport.waitFor(() -> notes.getAdapter().getCount() == 4);
		assertEquals("5350元", ((TextView) myCar.findViewById(R.id.tv_total_cost)).getText().toString());
	}
}
