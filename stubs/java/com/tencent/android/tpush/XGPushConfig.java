// Stand-in for the Tencent XG push SDK's settings (com.tencent.android.tpush.XGPushConfig): the device token.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {
    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push_stand_in", Context.MODE_PRIVATE);
    }

    /** The token registerPush made for this install, or null before registration. */
    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    static String makeToken(Context context) {
        String t = getToken(context);
        if (t == null) {
            t = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime() & 0xffffffL);
            prefs(context).edit().putString("token", t).apply();
        }
        return t;
    }
}
