/*
 * Starts the app from its launcher and logs in the seeded member through TestSupport. For the
 * login screen and for the screen that follows it, prints the class name and every visible text.
 * print walks the window's view tree depth-first through collect and joins the gathered texts with
 * " | ".
 */
package com.lorderex;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** the README's start: runs the app under Robolectric from its launcher, logs in a seeded member and prints each screen it reaches */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Activity login = TestSupport.startLauncher();
		print(login);
		TestSupport.typeLogin(login, TestSupport.MEMBER, TestSupport.PASSWORD);
		print(TestSupport.next());
	}

	static void print(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getName() + " ==");
		System.out.println(String.join(" | ", texts));
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Uses the text, else the hint in brackets, else nothing; for example, an empty field
			// with hint "password" adds [password].
			String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
			if (!shown.isEmpty()) {
				texts.add(shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
