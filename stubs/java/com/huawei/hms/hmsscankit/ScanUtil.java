// Stand-in for the Huawei scan kit (com.huawei.hms.hmsscankit.ScanUtil): starts the stand-in scan screen.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    static String nextText;

    /** For tests: the code the next scan screen reads. */
    public static synchronized void setNextScanText(String text) { nextText = text; }

    static synchronized String takeNextText() {
        String t = nextText;
        nextText = null;
        return t;
    }

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent i = new Intent(activity, ScanKitActivity.class);
        if (options != null && options.scanTypes.length > 0) i.putExtra("scanType", options.scanTypes[0]);
        activity.startActivityForResult(i, requestCode);
        return 0;
    }
}
