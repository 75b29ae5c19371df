/*
 * Static helpers over the system ConnectivityManager. Each query reads the active network afresh,
 * so a result holds only for the moment of the call. The dialog helper offers a jump into the
 * system wireless settings.
 */
package com.galvovex.mobile.study.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态。
 */
public class Network {

	/**
	 * Returns null when the service or the active network is missing, and both callers treat null
	 * as no connection.
	 */
	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用的网络连接。 */
	public static boolean isAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** 当前连接是否为 wifi。 */
	public static boolean isWIFIActivate(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 当前连接是否为运营商网络（非 wifi），此时要提示流量。 */
	public static boolean checkWifiNetworkType(Context context) {
		// Reads the network twice. For example, a connection over mobile data gives true &&
		// !false, which is true, while wifi or no network gives false.
		return isAvailable(context) && !isWIFIActivate(context);
	}

	/** 提示没有网络，并可进入系统网络设置。 */
	public static void showNetworkSetting(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("网络设置").setMessage("网络不可用，是否进行网络设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}
}
