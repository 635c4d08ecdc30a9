/*
 * Tests the parking tab of the car-life screen and the TimeService countdown it starts. parking()
 * opens the tab and waits for its stall button. A long click on the map sets the parking spot,
 * which is kept as floats in the SharePreference preferences that prefs() reads. drag() turns a
 * number wheel with a synthetic touch. The timer tests build TimeService by hand from the intent
 * the fragment started, because Robolectric only records started services. The last two tests
 * build TimeService directly to check its notification, its alarm, a second start and a restart
 * with no intent.
 */
package com.lorderex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.dzyj.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.lorderex.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PakingFragmentTest {

	@Before
	public void setUp() {
		TestSupport.resetServer();
	}

	static Activity parking() {
		Activity screen = GasFragmentTest.carLife();
		screen.findViewById(R.id.rb_parking).performClick();
		TestSupport.waitFor(() -> screen.findViewById(R.id.iv_stall) != null);
		return screen;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SharePreference", Context.MODE_PRIVATE);
	}

	@Test
	public void setsShowsHidesAndDeletesTheSpot() {
		Activity screen = parking();
		BaiduMap map = GasFragmentTest.map(screen);
		// A long click places the one allowed spot: one marker appears and its latitude and
		// longitude are saved.
		map.longClick(new LatLng(31.25, 121.48));
		assertEquals(1, map.getMarkers().size());
		assertEquals(31.25f, prefs().getFloat("CARLATITUDE", 0), 1e-6);
		assertEquals(121.48f, prefs().getFloat("CARLONGITUDE", 0), 1e-6);
		// A second long click while a spot exists is refused with a toast and leaves the saved
		// position unchanged.
		map.longClick(new LatLng(31.26, 121.49));
		assertEquals("您已设置停车位置,删除后方可重新设置!", ShadowToast.getTextOfLatestToast());
		assertEquals(31.25f, prefs().getFloat("CARLATITUDE", 0), 1e-6);
		// iv_stall hides the spot's marker, and a second tap shows it again.
		screen.findViewById(R.id.iv_stall).performClick();
		assertTrue(map.getMarkers().isEmpty());
		screen.findViewById(R.id.iv_stall).performClick();
		assertEquals(1, map.getMarkers().size());
		map.clickMarker(map.getMarkers().get(0));
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_regist_call).performClick();
		assertTrue(map.getMarkers().isEmpty());
		// The default of 1 makes this check real: reading 0 means a 0 was written, not that the
		// key is missing.
		assertEquals(0f, prefs().getFloat("CARLATITUDE", 1), 0);
		screen.findViewById(R.id.iv_stall).performClick();
		assertEquals("请长按地图某处添加停车位置", ShadowToast.getTextOfLatestToast());
	}

	/** drags a wheel up by rows */
	static void drag(View wheel, int rows) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// Down and up happen at the same instant, with the up point moved up by rows times
		// ScrollerNumberPicker.ROW pixels; with rows at 1 the finger ends at 100 minus ROW.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - rows * ScrollerNumberPicker.ROW, 0));
	}

	@Test
	public void timerCountsDownPausesAndResumes() {
		Activity screen = parking();
		GasFragmentTest.map(screen).longClick(new LatLng(31.25, 121.48));
		screen.findViewById(R.id.iv_surface).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_countdown).getVisibility());
		screen.findViewById(R.id.tv_time).performClick();
		// One row on the minute wheel gives one minute, shown as 00:01:00.
		drag(screen.findViewById(R.id.minutestime), 1);
		TestSupport.waitFor(() -> "00:01:00".equals(GasFragmentTest.text(screen, R.id.tv_time)));
		screen.findViewById(R.id.iv_pause).performClick();
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The started intent carries the time in seconds, so one minute is a Count of 60.
		assertEquals(60, started.getIntExtra("Count", 0));
		// The intent is only recorded, so the service is built and started here, and its ticks
		// move the shown time to 00:00:59.
		ServiceController<TimeService> service = Robolectric.buildService(TimeService.class, started).create().startCommand(0, 1);
		TestSupport.waitFor(() -> "00:00:59".equals(GasFragmentTest.text(screen, R.id.tv_time)));
		screen.findViewById(R.id.iv_pause).performClick();
		// the next tick shows the start image again and keeps the time
		TestSupport.waitFor(() -> image(screen, R.id.iv_pause) == R.drawable.btn_start);
		String paused = GasFragmentTest.text(screen, R.id.tv_time);
		screen.findViewById(R.id.iv_pause).performClick();
		TestSupport.waitFor(() -> !paused.equals(GasFragmentTest.text(screen, R.id.tv_time)));
		// The seconds are the last two characters of hh:mm:ss. If the pause showed 00:00:57,
		// resuming must next show 00:00:56, one tick on.
		int left = Integer.parseInt(paused.substring(6));
		assertEquals(String.format("00:00:%02d", left - 1), GasFragmentTest.text(screen, R.id.tv_time));
		service.destroy();
	}

	@Test
	public void afterComingBackTheHourWheelKeepsTheMinutesShown() {
		ActivityController<MyAppActivity> controller = GasFragmentTest.carLifeController();
		Activity screen = controller.get();
		screen.findViewById(R.id.rb_parking).performClick();
		TestSupport.waitFor(() -> screen.findViewById(R.id.iv_stall) != null);
		GasFragmentTest.map(screen).longClick(new LatLng(31.25, 121.48));
		screen.findViewById(R.id.iv_surface).performClick();
		screen.findViewById(R.id.tv_time).performClick();
		drag(screen.findViewById(R.id.minutestime), 1);
		TestSupport.waitFor(() -> "00:01:00".equals(GasFragmentTest.text(screen, R.id.tv_time)));
		controller.pause().stop().restart().start().resume();
		drag(screen.findViewById(R.id.hourstime), 1);
		// One row on the hour wheel after coming back must give 01:01:00, keeping the minute
		// picked before leaving.
		TestSupport.waitFor(() -> "01:01:00".equals(GasFragmentTest.text(screen, R.id.tv_time)));
	}

	@Test
	public void leavingTheParkingTabUnregistersItsTimerReceiver() {
		Activity screen = parking();
		screen.findViewById(R.id.rb_mygas).performClick();
		TestSupport.waitFor(() -> screen.findViewById(R.id.iv_stall) == null);
		// Any MyBroadcastReceiver still registered after the switch to the gas tab fails the test.
		for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.broadcastReceiver instanceof PakingFragment.MyBroadcastReceiver);
		}
	}

	private static int image(Activity screen, int id) {
		// Drawables are compared by the resource id they were created from, since an ImageView
		// gives no id back.
		return Shadows.shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void endOfTheTimeNotifiesAndOpensTheCarLifeScreen() {
		// Every sound source gets default media info so the shadow player can prepare, and the
		// notification volume is set above zero before the service starts.
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		// A Count of 1 second ends the countdown almost at once.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeService.class).putExtra("Count", 1).putExtra("Sum", 0);
		ServiceController<TimeService> service = Robolectric.buildService(TimeService.class, intent).create().startCommand(0, 1);
		ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		TestSupport.waitFor(() -> notifications.size() == 1);
		Notification n = notifications.getAllNotifications().get(0);
		assertEquals("停车时间到", n.tickerText.toString());
		assertEquals("您设置的停车时间已到", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MyAppActivity.class.getName(),
				Shadows.shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The service's player field is read by reflection so the test can watch the alarm play
		// and then end on destroy.
		ShadowMediaPlayer alarm = Shadows.shadowOf((MediaPlayer) ReflectionHelpers.getField(service.get(), "player"));
		TestSupport.waitFor(() -> alarm.isReallyPlaying());
		// deleting the spot stops the service, and the alarm with it
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, alarm.getState());
	}

	@Test
	public void aSecondStartKeepsOneCountdownAndARestartWithoutAnIntentStartsNone() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeService.class).putExtra("Count", 2).putExtra("Sum", 0);
		long started = System.currentTimeMillis();
		// Two start commands use the same intent. The single notification arrives no sooner than
		// 2000 ms, the 2-second Count, which shows that the second start did not end the wait
		// early.
		ServiceController<TimeService> service = Robolectric.buildService(TimeService.class, intent).create().startCommand(0, 1).startCommand(0, 2);
		ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		TestSupport.waitFor(() -> notifications.size() == 1);
		assertTrue(System.currentTimeMillis() - started >= 2000);
		// Called directly with a null intent, as on a system restart, the service must return
		// START_NOT_STICKY.
		assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(null, 0, 3));
		service.destroy();
	}
}
