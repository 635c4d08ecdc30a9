package com.lorderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import clubserver.ClubServer;

import com.android.dzyj.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorderex.login.LoadingActivity;

/** drives the app's screens against the club's stand-in server: starts them, lets the main looper and worker threads finish */
public class TestSupport {

	public static final String MEMBER = "13800000001";
	public static final String PASSWORD = "123456";
	/** the server, started once; BaseConst.DZFAMILY_DOMAIN's setting points at it */
	public static final ClubServer SERVER;

	static {
		try {
			// Port 0 lets the system pick a free port. The chosen domain is read back below.
			SERVER = new ClubServer(0).start();
		} catch (IOException e) {
			// A static initializer cannot throw a checked exception, so the failure is wrapped.
			throw new ExceptionInInitializerError(e);
		}
		// Set once the server is running, so the app's domain setting points at the real port.
		System.setProperty("dzyj.domain", SERVER.domain());
	}

	/** puts the server's state back to its seed */
	public static void resetServer() {
		try {
			// The path is relative to the working directory the tests run from.
			JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
			// Cleared and refilled in place, so anything holding SERVER.data sees the seed again.
			SERVER.data.entrySet().clear();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				SERVER.data.add(e.getKey(), e.getValue());
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** runs the main looper until the condition holds, for at most 30 seconds */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Runs tasks posted to the main thread, where answers from worker threads are
			// delivered.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 30 s");
			}
			try {
				// Gives worker threads time to progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** waits for the latest dialog, a loading dialog, to close: the answer to its request has been run */
	public static void waitForLoadingToClose() {
		// Taken before waiting, so a dialog opened later does not replace the one being watched.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	/** waits for the screen that the app starts next and runs it */
	public static Activity next() {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent. The array lets the lambda hand it out.
		waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return start(started[0]);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		// Only explicit intents can be started here.
		assertNotNull(intent.getComponent());
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs the screen through create, start and resume, so its views are ready.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** starts the app from its launcher and returns the screen it opens */
	public static Activity startLauncher() {
		// The launcher screen itself is not returned. What counts is the screen it starts next.
		Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		return next();
	}

	/** types the account and password into the login screen and logs in */
	public static void typeLogin(Activity login, String account, String password) {
		((TextView) login.findViewById(R.id.login_username)).setText(account);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		// The login answer arrives later. Callers wait for it with next().
		login.findViewById(R.id.btn_login).performClick();
	}

	/** starts the app, logs in and returns the home screen */
	public static Activity login(String account, String password) {
		typeLogin(startLauncher(), account, password);
		return next();
	}

	/** the seeded member's home screen */
	public static Activity loginMember() {
		return login(MEMBER, PASSWORD);
	}

	/** clicks a button of the latest dialog, after checking its label */
	public static void clickDialogButton(int id, String label) {
		TextView button = (TextView) ShadowDialog.getLatestDialog().findViewById(id);
		assertEquals(label, button.getText().toString());
		button.performClick();
	}

	/** clicks a view of the screen and runs the screen it opens */
	public static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		return next();
	}
}
