/*
 * Reads and writes strings, floats and booleans in the private "SharePreference" file, with each
 * write committed at once.
 */
package com.lorderex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorderex.base.BaseApp;

/** the app's one store of small settings */
public class SharePreferenceUtil {

	private static final String NAME = "SharePreference";
	private final SharedPreferences sp;

	/**
	 * The no-argument form takes the app context from BaseApp; both paths end in the private
	 * constructor.
	 */
	public SharePreferenceUtil() {
		this(BaseApp.getAppContext());
	}

	private SharePreferenceUtil(Context context) {
		// Using the application context keeps this object from holding on to an activity passed to
		// getInstance.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharePreferenceUtil getInstance(Context context) {
		return new SharePreferenceUtil(context);
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void setValue(String key, float value) {
		sp.edit().putFloat(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public float getValue(String key, float defValue) {
		return sp.getFloat(key, defValue);
	}
}
