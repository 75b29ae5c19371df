// Stand-in for the bokecc live module's time formatter (com.bokecc.livemodule.utils.TimeUtil).
package com.bokecc.livemodule.utils;

import java.util.Locale;

public class TimeUtil {
    /** A duration in milliseconds as mm:ss, or HH:mm:ss from one hour up. */
    public static String convertTime(long millis) {
        long s = Math.max(0, millis) / 1000, h = s / 3600, m = s / 60 % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s % 60)
                : String.format(Locale.US, "%02d:%02d", m, s % 60);
    }
}
