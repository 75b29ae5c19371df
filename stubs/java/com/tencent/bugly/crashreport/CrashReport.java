// Stand-in for the Tencent Bugly crash-report SDK (com.tencent.bugly.crashreport.CrashReport): no report service here.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) { }
}
