/*
 * Logs msg at info level under tag, or under "tag/sub" when sub is not null; a null msg is logged
 * as "null".
 */
package com.lorderex.utils;

import android.util.Log;

public class LogUtil {

	public static void i(String tag, String sub, String msg) {
		Log.i(sub == null ? tag : tag + "/" + sub, String.valueOf(msg));
	}
}
