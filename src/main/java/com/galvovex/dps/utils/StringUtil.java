package com.galvovex.dps.utils;

public class StringUtil {

	/** True for null, "" and the text "null" that JSON replies carry for absent values. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("-?\\d+");
	}
}
