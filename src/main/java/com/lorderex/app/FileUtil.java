package com.lorderex.app;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** reads files bundled with the app */
public class FileUtil {

	/** the text of an asset file, or "" when it cannot be read */
	public static String readAssets(Context context, String fileName) {
		// Any read failure, a missing asset included, is caught and gives an empty string, so
		// callers cannot tell an empty file from an unreadable one.
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The bytes are decoded only after the whole file is read, so a multibyte UTF-8
			// character is never split across two buffers.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
