/*
 * Tests the parking-photo screen that opens from a row of the member's home list. setUp builds the
 * screen from the started intent with a controller, so takePhoto can pause it, hand back a camera
 * result and resume it. A photo is taken through a choice dialog and the camera intent. The saved
 * path lives in SharedPreferences and saved() reads it, with an empty string meaning no photo.
 */
package com.lorderex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.dzyj.R;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MyParkingShowActivityTest {

	private ActivityController<MyParkingShowActivity> controller;

	@Before
	public void setUp() {
		TestSupport.resetServer();
		// Storage is mounted for every test; the no-card test switches it to removed after setup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity home = TestSupport.loginMember();
		((ListView) home.findViewById(android.R.id.list)).performItemClick(null, 4, 4);
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		controller = Robolectric.buildActivity(MyParkingShowActivity.class, intent).setup();
	}

	/** taps a view, takes a photo in the camera and comes back; returns the request code */
	private int takePhoto(int tap) throws IOException {
		Activity screen = controller.get();
		screen.findViewById(tap).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_takephoto).performClick();
		ShadowActivity.IntentForResult camera = Shadows.shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera runs here, so an 8 by 8 PNG is written to the path the screen passed as
		// EXTRA_OUTPUT, giving it a real file to show.
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		// The result is delivered between pause and resume, the order in which a returning
		// activity receives onActivityResult.
		controller.pause();
		Shadows.shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		controller.resume();
		return camera.requestCode;
	}

	private String saved() {
		return controller.get().getSharedPreferences("SavePlace", Context.MODE_PRIVATE).getString("SavePlaceUrl", "");
	}

	@Test
	public void takesReplacesAndDeletesTheParkingPhoto() throws IOException {
		Activity screen = controller.get();
		assertEquals("停车照片", GasFragmentTest.text(screen, R.id.centerText));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_nothaspic).getVisibility());
		// The first photo uses request code 0 and is saved under the fixed mypicparking path on
		// external storage.
		assertEquals(0, takePhoto(R.id.rl_nothaspic));
		assertEquals(Environment.getExternalStorageDirectory() + "/abc/mypicparking", saved());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_haspic).getVisibility());
		assertNotNull(((ImageView) screen.findViewById(R.id.iv_drivercardshow)).getDrawable());
		// Replacing the photo uses request code 2 and keeps the has-picture layout.
		assertEquals(2, takePhoto(R.id.btn_change));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_haspic).getVisibility());
		// Deleting clears the saved path to the empty default and brings back the no-picture
		// layout.
		screen.findViewById(R.id.btn_del).performClick();
		assertEquals("", saved());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_nothaspic).getVisibility());
	}

	@Test
	public void withoutAStorageCardNoPhotoIsTaken() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity screen = controller.get();
		screen.findViewById(R.id.rl_nothaspic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_takephoto).performClick();
		// With the card removed, only the toast appears and no path is saved.
		assertEquals("没有储存卡", ShadowToast.getTextOfLatestToast());
		assertEquals("", saved());
	}
}
