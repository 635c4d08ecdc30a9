/*
 * Drives the member's card-photo screens for the driver's licence, vehicle licence and insurance
 * policy from end to end. setUp logs the member in and opens the card tab, open taps a row and
 * runs the screen it starts, and the camera and album helpers answer that screen's photo requests
 * with solid-colour PNG files. The shown photo is identified by its centre pixel's colour, and
 * what the app stored is read from its xUtils database tables, one bean class per card kind. The
 * field screen always holds the photo screen opened last, so the helpers that pause and resume it
 * act only on that one.
 */
package com.lorderex.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lidroid.xutils.DbUtils;
import com.lorderex.TestSupport;
import com.lorderex.car.entity.MyInsureShowBean;
import com.lorderex.car.entity.MyPicShowBean;
import com.lorderex.car.entity.MyTrvalCardShowBean;

/**
 * Native graphics mode keeps real pixel data in bitmaps, which eraseColor, compress and getPixel
 * need for the colour checks to mean anything.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCardPhotosTest {

	/** the album: answers a picked photo's file path from the uri's "f" parameter */
	public static class Album extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has one DATA column and one row, holding the path passed in "f"; a uri
			// without "f" gives a row holding null.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { uri.getQueryParameter("f") });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The member's card tab, opened fresh for each test; the photo screens are started from its
	 * rows.
	 */
	private Activity cardTab;
	/**
	 * Controller of the photo screen most recently built by open; each call to open replaces it.
	 */
	private ActivityController<Activity> screen;

	@Before
	public void setUp() {
		TestSupport.resetServer();
		Robolectric.setupContentProvider(Album.class, "album");
		// Reports external storage as mounted to any code that checks its state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		cardTab = TestSupport.open(TestSupport.loginMember(), R.id.ll_mycars);
		cardTab.findViewById(R.id.rb_mycard).performClick();
		// The tab's rows load after the click, so this waits until the driver's-licence row exists
		// before a test taps it.
		TestSupport.waitFor(() -> cardTab.findViewById(R.id.rl_mydrivercard) != null);
	}

	/** taps a row of the card tab and runs the photo screen it opens */
	@SuppressWarnings("unchecked")
	private Activity open(int row) throws Exception {
		// Under Robolectric a click only records the started intent; the screen is built here from
		// that same intent and taken through create, start and resume by setup.
		cardTab.findViewById(row).performClick();
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		return screen.get();
	}

	/** a real image file */
	private static File image(File f, int color) throws IOException {
		f.getParentFile().mkdirs();
		// Every pixel gets the same colour, so any pixel of the shown image, however it is scaled,
		// tells which file it came from.
		Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** the screen the photo screen started for a result with this action */
	private static Intent startedForResult(Activity a, String action) {
		Intent intent;
		// Intents started for a result with any other action are consumed and skipped until one
		// with the wanted action appears.
		do {
			intent = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
		} while (!action.equals(intent.getAction()));
		return intent;
	}

	/** in the open photo-source dialog, takes a photo with the camera */
	private File camera(Activity a, int color) throws IOException {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_takephoto).performClick();
		Intent capture = startedForResult(a, MediaStore.ACTION_IMAGE_CAPTURE);
		// The capture intent carries the output uri; the file is written to its path, as a camera
		// app would, before RESULT_OK is reported with no data intent.
		File f = image(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), color);
		Shadows.shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		// Cycles the screen through pause and resume, as returning from the camera would, so
		// anything it does on resume runs before the test checks it.
		screen.pause().resume();
		return f;
	}

	/** in the open photo-source dialog, picks a photo from the album */
	private File album(Activity a, String name, int color) throws IOException {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_frommypic).performClick();
		Intent pick = startedForResult(a, Intent.ACTION_GET_CONTENT);
		// The file goes into the cache dir, and the result uri carries its absolute path in "f",
		// which Album hands back as the DATA column.
		File f = image(new File(a.getCacheDir(), name), color);
		Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://album/photo?f=" + f.getAbsolutePath())));
		screen.pause().resume();
		return f;
	}

	/** in the open photo-source dialog, picks in an album that answers with this intent */
	private void pick(Activity a, Intent answer) {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_frommypic).performClick();
		// Unlike album, the answer is passed on as given, so a null or unresolvable result reaches
		// the screen unchanged.
		Shadows.shadowOf(a).receiveResult(startedForResult(a, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, answer);
		screen.pause().resume();
	}

	/** swipes the photo: to the next one when dx is negative */
	private static void swipe(Activity a, int dx) {
		View photo = a.findViewById(R.id.iv_drivercardshow);
		// Down at x 400 and up 10 ms later at 400 plus dx on the same row; a dx of -200 ends at x
		// 200, which is a leftward swipe.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 400 + dx, 300, 0));
	}

	private static int shownColor(Activity a) {
		// The screen is expected to show a BitmapDrawable; the centre pixel, (30, 40) for an
		// unscaled 60 by 80 image, gives its colour.
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_drivercardshow)).getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static <T> List<T> kept(Activity a, Class<T> type) throws Exception {
		// Reads every stored row of that bean class from the app's database; the tests expect null
		// rather than an empty list when nothing of that kind is stored.
		return DbUtils.create(a).findAll(type);
	}

	@Test
	public void driversLicencePhotosAreAddedPagedReplacedDeletedAndKept() throws Exception {
		Activity card = open(R.id.rl_mydrivercard);
		assertEquals("我的驾驶证", ((TextView) card.findViewById(R.id.centerText)).getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(R.id.rl_nothaspic).getVisibility());
		card.findViewById(R.id.rl_nothaspic).performClick();
		// Driver's licence photos are expected to be named with the mycardpic prefix.
		assertTrue(camera(card, 0xFFFF0000).getName().startsWith("mycardpic"));
		assertEquals(View.VISIBLE, card.findViewById(R.id.rl_haspic).getVisibility());
		assertEquals(0xFFFF0000, shownColor(card));

		swipe(card, -200);
		// Swiping forward past the only photo is expected to open the source dialog for a new
		// photo, counting it as 2 of 3.
		assertEquals("2/3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_count)).getText().toString());
		File second = album(card, "second.png", 0xFF00FF00);
		assertEquals(0xFF00FF00, shownColor(card));
		swipe(card, 200);
		assertEquals(0xFFFF0000, shownColor(card));
		swipe(card, 200);
		assertEquals("已经是第一张了", ShadowToast.getTextOfLatestToast());

		// Change replaces the shown photo, the red first one, in place: blue takes index 0 and
		// green stays at index 1.
		card.findViewById(R.id.btn_change).performClick();
		File replaced = album(card, "replaced.png", 0xFF0000FF);
		assertEquals(0xFF0000FF, shownColor(card));
		List<MyTrvalCardShowBean> photos = kept(card, MyTrvalCardShowBean.class);
		assertEquals(replaced.getPath(), photos.get(0).getTrvalPath());
		assertEquals(second.getPath(), photos.get(1).getTrvalPath());

		// Delete asks for confirmation; the confirm button removes the shown blue photo, leaving
		// green alone and shown and the vehicle-licence table untouched.
		card.findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call).performClick();
		assertEquals(1, kept(card, MyTrvalCardShowBean.class).size());
		assertEquals(0xFF00FF00, shownColor(card));
		assertNull(kept(card, MyPicShowBean.class));

		// Destroying the screen and reopening it proves that the remaining photo is read back from
		// storage.
		screen.pause().stop().destroy();
		Activity again = open(R.id.rl_mydrivercard);
		assertEquals(View.VISIBLE, again.findViewById(R.id.rl_haspic).getVisibility());
		assertEquals(0xFF00FF00, shownColor(again));

		// a photo taken after the first is deleted leaves the kept one as it is
		swipe(again, -200);
		// Trace: green is the only kept photo, so the forward swipe opens the source dialog and
		// yellow becomes second; swiping back and deleting green leaves yellow alone.
		camera(again, 0xFFFFFF00);
		swipe(again, 200);
		again.findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call).performClick();
		swipe(again, -200);
		// Another forward swipe past yellow adds cyan after it, and swiping back must find yellow,
		// not the deleted green.
		camera(again, 0xFF00FFFF);
		assertEquals(0xFF00FFFF, shownColor(again));
		swipe(again, 200);
		assertEquals(0xFFFFFF00, shownColor(again));
	}

	@Test
	public void vehicleLicenceKeepsAtMostThreePhotosOfItsOwn() throws Exception {
		Activity card = open(R.id.rl_mytrvalcard);
		assertEquals("我的行驶证", ((TextView) card.findViewById(R.id.centerText)).getText().toString());
		card.findViewById(R.id.rl_nothaspic).performClick();
		File first = camera(card, 0xFFFF0000);
		// Vehicle licence photos use the mypic prefix, and camera and album both add to the same
		// list.
		assertTrue(first.getName().startsWith("mypic"));
		swipe(card, -200);
		album(card, "b.png", 0xFF00FF00);
		swipe(card, -200);
		camera(card, 0xFF0000FF);
		assertEquals(0xFF0000FF, shownColor(card));
		// With three photos kept, a forward swipe past the last one shows this toast instead of
		// the source dialog.
		swipe(card, -200);
		assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, kept(card, MyPicShowBean.class).size());
		assertNull(kept(card, MyTrvalCardShowBean.class));

		screen.pause().stop().destroy();
		Activity again = open(R.id.rl_mytrvalcard);
		// The last photo added, blue, is the one shown on reopening.
		assertEquals(0xFF0000FF, shownColor(again));

		// a photo taken after the first is deleted leaves the kept ones as they are
		swipe(again, 200);
		// Two backward swipes from blue reach red, which is then deleted, leaving green and blue.
		swipe(again, 200);
		again.findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call).performClick();
		swipe(again, -200);
		swipe(again, -200);
		// The new yellow photo must be shown, with blue just before it.
		camera(again, 0xFFFFFF00);
		assertEquals(0xFFFFFF00, shownColor(again));
		swipe(again, 200);
		assertEquals(0xFF0000FF, shownColor(again));
	}

	@Test
	public void aPickThatGivesNoPhotoAddsNone() throws Exception {
		Activity card = open(R.id.rl_mydrivercard);
		card.findViewById(R.id.rl_nothaspic).performClick();
		// No provider answers the "none" authority, so the screen finds no path for the pick and
		// is expected to toast and keep its empty state.
		pick(card, new Intent().setData(Uri.parse("content://none/photo")));
		assertEquals("没有找到该图片", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, card.findViewById(R.id.rl_nothaspic).getVisibility());

		Activity vehicle = open(R.id.rl_mytrvalcard);
		vehicle.findViewById(R.id.rl_nothaspic).performClick();
		// A result with no data intent is expected to add nothing.
		pick(vehicle, null);
		assertEquals(View.VISIBLE, vehicle.findViewById(R.id.rl_nothaspic).getVisibility());
		assertNull(kept(vehicle, MyPicShowBean.class));
	}

	@Test
	public void insurancePoliciesAreKeptApartFromTheLicences() throws Exception {
		Activity card = open(R.id.rl_myinsurelist);
		assertEquals("我的保单", ((TextView) card.findViewById(R.id.centerText)).getText().toString());
		card.findViewById(R.id.rl_nothaspic).performClick();
		// Insurance photos use the myinsurepic prefix and are stored in their own table.
		assertTrue(camera(card, 0xFFFF0000).getName().startsWith("myinsurepic"));
		assertEquals(1, kept(card, MyInsureShowBean.class).size());
		assertNull(kept(card, MyPicShowBean.class));

		screen.pause().stop().destroy();
		Activity again = open(R.id.rl_myinsurelist);
		assertEquals(0xFFFF0000, shownColor(again));
		// Once a policy photo is kept, the empty-state panel is hidden on reopening.
		assertEquals(View.GONE, again.findViewById(R.id.rl_nothaspic).getVisibility());
	}
}
