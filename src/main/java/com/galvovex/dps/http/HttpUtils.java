package com.galvovex.dps.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks. */
public class HttpUtils {

	/** True when any network is connected (the name is older than the check). */
	public static boolean checkWiFiActive(Context context) {
		return isNetConnection(context);
	}

	public static boolean isNetConnection(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** "WIFI", "MOBILE", another type name, or "" when not connected. */
	public static String GetNetworkType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null || !info.isConnected()) return "";
		if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "MOBILE";
		return info.getTypeName();
	}

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
