package com.galvovex.dps.utils.base64;

import java.nio.charset.Charset;

/**
 * Base64 of binary data; decode gives the bytes as an ISO-8859-1 string (one char per byte).
 */
public class Base64Transform {
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	public static String encodeBytes(byte[] data, int offset, int length) {
		return java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, offset, offset + length));
	}

	public static byte[] decodeBytes(String base64) {
		return java.util.Base64.getMimeDecoder().decode(base64);
	}

	public static String decode(String base64) {
		return new String(decodeBytes(base64.trim()), LATIN1);
	}
}
