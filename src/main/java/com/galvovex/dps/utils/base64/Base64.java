package com.galvovex.dps.utils.base64;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text.
 */
public class Base64 {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return text == null ? null : java.util.Base64.getEncoder().encodeToString(text.getBytes(UTF8));
	}

	/** The text of a Base64 string; a string that isn't Base64 stays as it is. */
	public static String decode(String base64) {
		if (base64 == null) return null;
		try {
			return new String(java.util.Base64.getDecoder().decode(base64), UTF8);
		} catch (IllegalArgumentException e) {
			return base64;
		}
	}
}
