/*
 * Formats the current time with a pattern supplied by the caller.
 */
package com.galvovex.mobile.study.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils{
	@SuppressLint("SimpleDateFormat") 
	public static String getFormatDate(String format) {
		String result = "";
		// A new formatter is built on each call, so no formatter state is shared between callers;
		// an invalid pattern throws IllegalArgumentException.
		SimpleDateFormat formater = new SimpleDateFormat(format);
		Date date = new Date();
		result = formater.format(date);
		return result;
	}
}
