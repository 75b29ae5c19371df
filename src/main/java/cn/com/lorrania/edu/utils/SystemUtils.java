/*
 * Collects device facts: model, Android release, app version name, the first IPv4 address and a
 * per-install id. getPhoneInfo packs them into one JSON string. The install id is made once and
 * kept through SPUtil, so it lasts until the app's preferences are cleared. The notification
 * helpers report whether notifications are on and open the app's notification settings.
 */
package cn.com.lorrania.edu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device facts sent at login and to H5 pages.
 */
public class SystemUtils {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // A lookup failure gives an empty string instead of an exception.
            return "";
        }
    }

    /** First non-loopback IPv4 address of the device, "" if none. */
    public static String getIP(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first IPv4 address that is not loopback wins. Any exception falls through to an
            // empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Install id kept in preferences (created once). */
    public static String getUniqueId(Context context) {
        String id = SPUtil.getString("unique_id", "");
        if (id.isEmpty()) {
            // A random UUID without hyphens, 32 hex characters, is stored so later calls return
            // the same id.
            id = UUID.randomUUID().toString().replace("-", "");
            SPUtil.put("unique_id", id);
        }
        return id;
    }

    /** JSON with the device facts for the H5 getPhoneInfo call. */
    public static String getPhoneInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneModel", getSystemModel());
            json.put("androidVersion", getSystemVersion());
            json.put("appVersion", getVersionName(context));
            json.put("ipAddress", getIP(context));
            // A JSONException keeps the fields put so far, and the JSON text is returned either
            // way.
            json.put("uniqueId", getUniqueId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static boolean notificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void gotoNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context, such as the application, start the settings
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
