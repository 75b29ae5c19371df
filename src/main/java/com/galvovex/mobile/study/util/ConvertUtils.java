/*
 * Parses strings into int, long or float, logging and returning 0 when parsing fails instead of
 * throwing.
 */
package com.galvovex.mobile.study.util;

import android.util.Log;

public class ConvertUtils {
	
	/**
	 * Null, empty or out-of-range text makes the parse throw, so it lands in the catch and yields
	 * 0. An input of exactly "2147483647" skips the early return but still comes back unchanged.
	 */
	public static int getInt(String value){
		int result = 0;
		try {
			result = Integer.parseInt(value);
			if(result < Integer.MAX_VALUE) {
				return result;
			}
		} catch(Exception exp) {
			result = 0;
			Log.e(Constants.LOGTAG, "数字转换失败");
		}
		return result;
	}
	
	public static long getLong(String value){
		long result = 0;
		try {
			result = Long.parseLong(value);
			if(result < Long.MAX_VALUE) {
				return result;
			}
		} catch(Exception exp) {
			result = 0;
			Log.e(Constants.LOGTAG, "数字转换失败");
		}
		return result;
	}
			
	/**
	 * There is no range check here, so "1e40" parses to Infinity rather than 0.
	 */
	public static float getFloat(String value){
		float result = 0;
		try {
			result = Float.parseFloat(value);
		} catch(Exception exp) {
			result = 0;
			Log.e(Constants.LOGTAG, "数字转换失败");
		}
		
		return result;
	}
}
