package com.lorderex;

import static org.junit.Assert.assertNotNull;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorderex.login.LoadingActivity;

/** drives the app's screens: starts them, lets the main looper and worker threads finish */
public class TestSupport {

	/** runs the main looper until the condition holds, for at most 30 seconds */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 30 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** waits for the screen that the app starts next and runs it */
	public static Activity next() {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return start(started[0]);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		assertNotNull(intent.getComponent());
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** starts the app from its launcher and returns the screen it opens */
	public static Activity startLauncher() {
		Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		return next();
	}
}
