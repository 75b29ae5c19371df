package com.galvovex.cebx.internal.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 日期格式处理工具
 * 
 */
public class DateUtils {

	/** MM/dd */
	public static final String DATE_FMT_MMDD_WITH_SLASH = "MM/dd";
	/** yy/MM/dd */
	public static final String DATE_FMT_YYMMDD_WITH_SLASH = "yy/MM/dd";
	/** yyyy/MM/dd */
	public static final String DATE_FMT_YYYYMMDD_WITH_SLASH = "yyyy/MM/dd";

	/** yyyyMMdd */
	public static final String DATE_FMT_YYYYMMDD = "yyyyMMdd";
	/** yyMMdd */
	public static final String DATE_FMT_YYMMDD = "yyMMdd";
	public static final String DATE_FMT_MMDD = "MMdd";
	/** dd */
	public static final String DATE_FMT_DD = "dd";
	/** MM */
	public static final String DATE_FMT_MM = "MM";
	/** yy */
	public static final String DATE_FMT_YY = "yy";
	/** yyyy/MM/dd HH:mm:ss */
	public static final String DATE_FMT_YYYYMMDDHHMISS = "yyyy/MM/dd HH:mm:ss";
	/** yyyyMMddHHmmss */
	public static final String DATE_FMT_YYYYMMDDHHMISS_WITHOUT_SEP = "yyyyMMddHHmmss";

	/**
	 * Shared instance meant for the three-argument convertDateToString; TimeZone objects are
	 * mutable, so callers should not alter this one.
	 */
	public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

	/**
	 * 避免实例化
	 */
	private DateUtils() {

	}

	/**
	 * 转换日期为字符串
	 * 
	 * @param aDate
	 *            欲格式化的日期
	 * @param aMask
	 *            日期格式
	 * @return 日期格式化后的字符串
	 */
	public static String convertDateToString(Date aDate, String aMask) {
		// A null date gives an empty string instead of an exception. The mask is not checked, so a
		// null or invalid mask still throws.
		if (aDate == null) {
			return "";
		}
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe and
		// this class keeps no shared instance.
		SimpleDateFormat df = new SimpleDateFormat(aMask);
		return (df.format(aDate));
	}

	/**
	 * 转换日期为字符串
	 * 
	 * @param aDate
	 *            欲格式化的日期
	 * @param aMask
	 *            日期格式
	 * @param timeZone
	 *            时区
	 * @return 日期格式化后的字符串
	 */
	public static String convertDateToString(Date aDate, String aMask,
			TimeZone timeZone) {
		if (aDate == null) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat(aMask);
		// Without this the formatter uses the JVM default zone, as the two-argument overload does.
		df.setTimeZone(timeZone);
		return (df.format(aDate));
	}

	/**
	 * 转换当前日期为字符串
	 * 
	 * @return 当前日期格式化后的字符串
	 */
	public static String convertNowToString() {
		return convertDateToString(new Date(), DATE_FMT_YYYYMMDDHHMISS);
	}

	/**
	 * 转换为通用的日期格式：DATE_FMT_YYYYMMDDHHMISS
	 * 
	 * @param aDate
	 * @return 日期格式化后的字符串
	 */
	public static String convertToCommonFormat(Date aDate) {
		return convertDateToString(aDate, DATE_FMT_YYYYMMDDHHMISS);
	}

	/**
	 * 在java.util.Date类型的日期上加上n天，然后返回一个Date类型的日期对象
	 * 
	 * @param date
	 *            需要改变的日期
	 * @param n
	 *            天数
	 * @return Date n天后的日期
	 */
	public static Date plusDays(Date date, int n) {
		// Calendar.add carries over month and year boundaries. For example, Jan 30 plus 3 days
		// gives Feb 2, and a negative n moves back. A null date throws.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, n);
		return cal.getTime();
	}
}
