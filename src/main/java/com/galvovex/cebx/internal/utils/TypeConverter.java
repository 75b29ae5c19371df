/*
 * Converts loosely typed values, mostly strings taken from a parsed map, into ints, floats,
 * doubles, booleans, colors, dates, arrays and Box rectangles. Most methods return a default when
 * the input is null: 0, null, an empty collection, or the caller's value. Otherwise they cast the
 * input to String and parse it, so a non-String or malformed value raises ClassCastException or
 * NumberFormatException instead of falling back to the default.
 */
package com.galvovex.cebx.internal.utils;

import android.graphics.Color;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebxkit.CxRect;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TypeConverter {
	/**
	 * Private constructor, since every member is static.
	 */
	private TypeConverter() {
		
	}
	
	public static int parseInt(Object obj) {
		if(isNull(obj)) return 0;
		return Integer.parseInt((String) obj);
	}
	
	public static int parseInt(Object obj, int defaultValue) {
		if(isNull(obj)) return defaultValue;
		return Integer.parseInt((String) obj);
	}
	
	public static float parseFloat(Object obj) {
		if(isNull(obj)) return 0.0f;
		return Float.parseFloat((String) obj);
	}
	
	public static float parseFloat(Object obj, float defaultValue) {
		if(isNull(obj)) return defaultValue;
		return Float.parseFloat((String) obj);
	}
	
	public static String parseString(Object obj) {
		if(isNull(obj)) return null;
		return (String) obj;
	}
	
	public static String parseString(Object obj, String defaultValue) {
		if(isNull(obj)) return defaultValue;
		return (String) obj;
	}
	
	/**
	 * Null becomes a new, empty, modifiable list; any other object is cast unchecked, so a wrong
	 * element type only surfaces when elements are read.
	 */
	public static ArrayList<Map<String, Object>> parseArrayList(Object obj) {
		if(isNull(obj)) return new ArrayList<Map<String, Object>>(0);
		return (ArrayList<Map<String, Object>>) obj;
	}
	
	public static Map<String, Object> parseMap(Object obj) {
		if(isNull(obj)) return new HashMap<String, Object>(0);
		return (Map<String, Object>) obj;
	}
	
	/**
	 * Unlike the two-argument form, this calls toString(), so it accepts non-String values such as
	 * a Boolean; obj must not be null.
	 */
	public static boolean parseBoolean(Object obj) {
		return Boolean.parseBoolean(obj.toString());
	}
	
	public static boolean parseBoolean(Object obj, boolean defaultValue) {
		if(isNull(obj)) return defaultValue;
		return Boolean.parseBoolean((String) obj);
	}
	
	/**
	 * Expects "left,top,right,bottom". Each number is scaled by unit, then truncated toward zero:
	 * "1.5,2,10,4" with unit 2 gives Box(3, 4, 20, 8). Null input gives null.
	 */
	public static Box parseBox(Object obj, float unit) {
		Box box = null;
		if(obj != null) {
			String[] boxs = ((String)obj).split(",");
			float left1 = Float.parseFloat(boxs[0]) * unit;
			float top1 = Float.parseFloat(boxs[1]) * unit;
			float right1 = Float.parseFloat(boxs[2]) * unit;
			float bottom1 = Float.parseFloat(boxs[3]) * unit;
			
			box = new Box((int)left1, (int)top1, (int)right1, (int)bottom1);
		}
		return box;
	}
	/**
	 * Joins the root and the relative value with the platform separator: root "/data" and "a.xml"
	 * give "/data/a.xml".
	 */
	public static String parseFilePath(Object obj, String mRootDir) {
		if(isNull(obj)) return null;
		return mRootDir + File.separator + parseString(obj);
	}
	
	public static double parseDouble(Object obj) {
		if(isNull(obj)) return 0d;
		return Double.parseDouble(parseString(obj));
	}
	
	public static double parseDouble(Object obj, double defaultValue) {
		if(isNull(obj)) return defaultValue;
		return Double.parseDouble(parseString(obj));
	}

	/**
	 * Splits on single spaces, so "1 2.5 3" gives {1.0, 2.5, 3.0}; two spaces in a row produce an
	 * empty token and a NumberFormatException.
	 */
	public static float[] parseFloatArray(Object obj, float[] defaultValue) {
		if(isNull(obj)) return defaultValue;
		String[] array = parseString(obj).split(" ");
		float[] floats = new float[array.length];
		for(int i = 0; i < floats.length; i++) {
			floats[i] = Float.parseFloat(array[i]);
		}
		return floats;
	}

	/**
	 * Reads the three space-separated integers between the first "[" and the first "]": "RGB[255
	 * 128 0]" gives Color.rgb(255, 128, 0), and text outside the brackets is ignored.
	 */
	public static int parseRGBColor(Object obj, int defaultColor) {
		if(isNotNull(obj)) {
			String RGBColorStr = parseString(obj);
			String colorValueStr = RGBColorStr.substring(RGBColorStr.indexOf("[") + 1, RGBColorStr.indexOf("]"));
			String[] RGBValueStr = colorValueStr.split(" ");
			int red = Integer.parseInt(RGBValueStr[0]);
			int green = Integer.parseInt(RGBValueStr[1]);
			int blue = Integer.parseInt(RGBValueStr[2]);
			return Color.rgb(red, green, blue);
		} else {
			return defaultColor;
		}
	}

	/**
	 * Parses text with the pattern year-month-day-hour (yyyy-MM-dd-HH); unparseable text is
	 * rethrown as RuntimeException, and null input yields null.
	 */
	public static Date parseDate(Object obj, String defaultValue) {
		Date date = null;
		if(isNotNull(obj)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
			try {
				date = format.parse((String) obj);
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
		return date;
	}

	/**
	 * Splits on commas, so "3,1,4" gives {3, 1, 4}; str must be non-null.
	 */
	public static int[] parseIntArray(String str) {
		String[] arrayStr = str.split(",");
		int[] intArray = new int[arrayStr.length];
		for (int i = 0; i < arrayStr.length; i++) {
			intArray[i] = Integer.parseInt(arrayStr[i]);
		}
		return intArray;
	}

	/**
	 * Uses the same scaling and truncation as parseBox but takes CxRect fields, e.g. left 3 with
	 * unit 0.5 gives 1; a null rect gives null.
	 */
	public static Box parseBoxFromCxRect(CxRect cxRect, float unit) {
		Box box = null;
		if(cxRect != null) {
			float left1 = cxRect.left * unit;
			float top1 = cxRect.top * unit;
			float right1 = cxRect.right * unit;
			float bottom1 = cxRect.bottom * unit;
			
			box = new Box((int)left1, (int)top1, (int)right1, (int)bottom1);
		}
		return box;
	}

	private static boolean isNotNull(Object obj) {
		return !isNull(obj);
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}
}
