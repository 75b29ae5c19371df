// Stand-in for the Baidu Mobstat analytics SDK (com.baidu.mobstat.StatService): no analytics service here.
package com.baidu.mobstat;

import android.content.Context;
import android.provider.Settings;

public class StatService {
    public static void start(Context context) { }

    /** The id this device would be known by: its ANDROID_ID. */
    public static String getTestDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
