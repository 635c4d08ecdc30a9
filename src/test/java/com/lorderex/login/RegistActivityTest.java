/*
 * Covers the club application form reached from a card-less account's guest home: submission and
 * its checks, the code it returns and keeps, progress queries for each seeded application state,
 * and the charter and privacy links in the agree box. Answers appear in a dialog. dialogText reads
 * the dialog that is showing and query waits for text in it, so each test dismisses or closes a
 * dialog before the next query. The server starts with seven seeded applications, so a new one
 * becomes the eighth.
 */
package com.lorderex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.dzyj.R;
import com.google.gson.JsonObject;
import com.lorderex.TestSupport;
import com.lorderex.base.BaseConst;
import com.lorderex.card.PrivacyFragment;
import com.lorderex.main.MainActivity;
import com.lorderex.utils.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	/** the seeded account without a club card takes its guest home's prompt to the application form */
	private Activity regist() {
		Activity home = TestSupport.login("13800000004", "222222");
		home.findViewById(R.id.iv_setting).performClick();
		// On this path the guest prompt's call button reads as a join button and opens the form.
		Button join = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call);
		assertEquals("申请入会", join.getText().toString());
		join.performClick();
		return TestSupport.next();
	}

	/**
	 * Sets the fields and the box directly, then submits; each call submits once.
	 */
	private static void fill(Activity regist, String owner, String phone, boolean agree) {
		((TextView) regist.findViewById(R.id.regist_et_owner)).setText(owner);
		((TextView) regist.findViewById(R.id.regist_et_phone)).setText(phone);
		((CheckBox) regist.findViewById(R.id.regist_cb_detial)).setChecked(agree);
		regist.findViewById(R.id.regist_btn_submit).performClick();
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns an empty string when no dialog is showing, so waitFor can poll until an answer's
		// dialog appears.
		TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.dlg_regist_txt);
		return text == null ? "" : text.getText().toString();
	}

	/**
	 * Reads the given dialog whether or not it is still showing.
	 */
	private static String dialogText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dlg_regist_txt)).getText().toString();
	}

	/** types a code into the progress tab, queries it and returns the dialog the answer shows */
	private static Dialog query(Activity regist, String code) {
		((TextView) regist.findViewById(R.id.query_code)).setText(code);
		regist.findViewById(R.id.query_btn).performClick();
		TestSupport.waitFor(() -> dialogText().length() > 0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void guestAppliesToJoinAndTheCodeIsKept() {
		Activity regist = regist();
		assertEquals(RegistActivity.class, regist.getClass());
		assertEquals("1", regist.getIntent().getStringExtra("userType"));
		fill(regist, "赵敏", "13800000004", true);
		// The answer dialog names the new code, SQ1008.
		TestSupport.waitFor(() -> dialogText().contains("SQ1008"));
		assertEquals("您的入会申请已提交，申请编号：SQ1008，可凭编号查询申请进度", dialogText());
		// The code is kept in shared preferences under preId, where the progress tab reads it.
		assertEquals("SQ1008", new SharePreferenceUtil().getValue("preId", ""));
		// Index 7 is the eighth entry, the one this submission added after the seven seeded ones.
		JsonObject application = TestSupport.SERVER.list("applications").get(7).getAsJsonObject();
		assertEquals("赵敏", application.get("name").getAsString());
		assertEquals("13800000004", application.get("mobile").getAsString());
		assertEquals("1", application.get("userType").getAsString());
		// The application carries the logged-in account's user id, 1004.
		assertEquals("1004", application.get("userId").getAsString());
	}

	@Test
	public void emptyFieldsAndAnUntickedBoxAreRefused() {
		Activity regist = regist();
		fill(regist, "", "13800000004", true);
		assertEquals("车主姓名不能为空", ShadowToast.getTextOfLatestToast());
		fill(regist, "赵敏", "", true);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		fill(regist, "赵敏", "13800000004", false);
		assertEquals("请先阅读并同意俱乐部章程", ShadowToast.getTextOfLatestToast());
		// None of the refused submissions reached the server, which still holds only the seven
		// seeded applications.
		assertEquals(7, TestSupport.SERVER.list("applications").size());
	}

	@Test
	public void progressOfTheKeptCodeIsShown() {
		Activity regist = regist();
		fill(regist, "赵敏", "13800000004", true);
		TestSupport.waitFor(() -> dialogText().contains("SQ1008"));
		// Dismissed so the progress query waits for its own dialog instead of finding this one.
		ShadowDialog.getLatestDialog().dismiss();
		regist.findViewById(R.id.regist_rb_query).performClick();
		// Idling the main looper lets the tab switch finish and fill in the kept code.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SQ1008", ((TextView) regist.findViewById(R.id.query_code)).getText().toString());
		regist.findViewById(R.id.query_btn).performClick();
		TestSupport.waitFor(() -> dialogText().length() > 0);
		assertEquals("您的申请正在处理中，详情请咨询400-000-0000", dialogText());
	}

	@Test
	public void eachStateShowsItsMessageAndButtons() {
		Activity regist = regist();
		regist.findViewById(R.id.regist_rb_query).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// refused: a call button beside the dismissing one
		Dialog refused = query(regist, "SQ1003");
		assertEquals("很抱歉，未查到您的购车记录，如有问题，请咨询400-000-0000", dialogText());
		assertEquals(View.VISIBLE, refused.findViewById(R.id.dlg_regist_call).getVisibility());
		refused.findViewById(R.id.dlg_regist_know).performClick();
		// An unknown code gets a not-found message; that dialog is dismissed so the next query
		// waits for its own.
		assertEquals("未查询到申请记录，请请咨询400-000-0000", dialogText(query(regist, "SQ9999")));
		ShadowDialog.getLatestDialog().dismiss();
		// joined: a single 确定 that closes the form
		Dialog joined = query(regist, "SQ1006");
		assertTrue(dialogText().startsWith("恭喜您成功加入"));
		assertEquals(View.GONE, joined.findViewById(R.id.dlg_regist_call).getVisibility());
		// Closing the joined answer finishes the form; the dialog is then dismissed by hand so the
		// next query's wait does not find it.
		joined.findViewById(R.id.dlg_regist_know).performClick();
		assertTrue(regist.isFinishing());
		joined.dismiss();
		// accepted: its button opens a guest home
		Dialog accepted = query(regist, "SQ1002");
		assertEquals("您的申请已受理，如有问题，请咨询400-000-0000", dialogText());
		// The accepted answer's button starts a guest home.
		accepted.findViewById(R.id.dlg_regist_know).performClick();
		Activity home = TestSupport.next();
		assertEquals(MainActivity.class, home.getClass());
		assertEquals("2", home.getIntent().getStringExtra("loginType"));
	}

	@Test
	public void charterAndPrivacyOpenFromTheAgreeBox() {
		Activity regist = regist();
		Spanned agree = (Spanned) ((TextView) regist.findViewById(R.id.regist_cb_detial)).getText();
		ClickableSpan[] links = agree.getSpans(0, agree.length(), ClickableSpan.class);
		// The test expects the charter span first and the privacy span second.
		assertEquals("《俱乐部章程》", agree.subSequence(agree.getSpanStart(links[0]), agree.getSpanEnd(links[0])).toString());
		assertEquals("《隐私保护》", agree.subSequence(agree.getSpanStart(links[1]), agree.getSpanEnd(links[1])).toString());
		links[0].onClick(null);
		Activity charter = TestSupport.next();
		assertEquals(IntrodutionActivity.class, charter.getClass());
		// The charter link opens a screen that loads the local charter file.
		assertEquals("file://" + BaseConst.MEMBER_MCSR_PATH,
				Shadows.shadowOf((WebView) charter.findViewById(R.id.intro_webView)).getLastLoadedUrl());
		links[1].onClick(null);
		// Idling runs the pending fragment transaction, so the privacy fragment is in the
		// container when it is checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Object shown = ((FragmentActivity) regist).getSupportFragmentManager().findFragmentById(R.id.regist_container);
		assertEquals(PrivacyFragment.class, shown.getClass());
		// The privacy fragment's web view loads the local privacy file.
		assertEquals("file://" + BaseConst.CLUB_PRIVACY_PATH,
				Shadows.shadowOf((WebView) regist.findViewById(R.id.events_webView)).getLastLoadedUrl());
	}
}
