package com.galvovex.dps.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * URL, price and date formatting.
 */
public class Formater {

	/** "http://host/path" (a leading "/" of path is dropped); a path that is a full URL stays. */
	public static String formatUrl(String host, String path) {
		if (path == null) path = "";
		if (path.startsWith("http:") || path.startsWith("https:")) return ReaderServer.map(path);
		while (path.startsWith("/")) path = path.substring(1);
		String h = host == null ? "" : host;
		if (!h.startsWith("http")) h = "http://" + h;
		if (h.endsWith("/")) h = h.substring(0, h.length() - 1);
		return ReaderServer.map(h + "/" + path);
	}

	/** The host without a ":port" part (the reader.server host when that is set). */
	public static String formatIPNoPort(String ip) {
		String server = System.getProperty(ReaderServer.PROPERTY);
		if (server != null && server.length() > 0) ip = server;
		if (ip == null) return "";
		String h = ip.replaceFirst("^https?://", "");
		int i = h.indexOf(':');
		if (i >= 0) h = h.substring(0, i);
		int s = h.indexOf('/');
		return s >= 0 ? h.substring(0, s) : h;
	}

	/** Two decimals, "0.00" for an empty or unreadable price. */
	public static String formatPrice(String price) {
		try {
			return formatPrice(Double.parseDouble(price));
		} catch (Exception e) {
			return "0.00";
		}
	}

	public static String formatPrice(double price) {
		return new DecimalFormat("0.00").format(price);
	}

	public static String getDateFormat(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	public static String getTimeFormat(long millis) {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(millis));
	}

	/** Date and time to the minute, e.g. a bookmark's time. */
	public static String getTimeFormat1(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	public static String getDayTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/** A date text as stored in textbook rows (epoch ms, or already a date) shown as yyyy-MM-dd. */
	public static String getDayTime(String date) {
		if (date == null) return "";
		try {
			return getDayTime(Long.parseLong(date.trim()));
		} catch (NumberFormatException e) {
			return date.length() > 10 ? date.substring(0, 10) : date;
		}
	}

	public static String formatNowTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** A resource type from the server (name or number) as a textbook book_type code. */
	public static int covertResType(String resType) {
		if (resType == null) return 0;
		String t = resType.trim().toLowerCase();
		if (t.matches("\\d+")) return Integer.parseInt(t);
		if (t.contains("pdf")) return 1;
		if (t.contains("epub")) return 2;
		if (t.contains("audio") || t.contains("mp3")) return 3;
		if (t.contains("video") || t.contains("mp4")) return 4;
		if (t.contains("image") || t.contains("jpg") || t.contains("png")) return 5;
		if (t.contains("paper")) return 6;
		return 0;
	}
}
