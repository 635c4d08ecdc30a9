/*
 * Turns a string into its MD5 digest written as 32 hex characters, two for each of the 16 digest
 * bytes.
 */
package com.lorderex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/** the lower-case hex MD5 digest of the UTF-8 text */
	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff reads each signed byte as 0 to 255, so byte -1 prints as ff
				// and byte 10 as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
