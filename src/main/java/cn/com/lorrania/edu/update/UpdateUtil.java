/*
 * Reads the installed app's versionCode from the PackageManager and falls back to 0 when the
 * lookup throws.
 */
package cn.com.lorrania.edu.update;

import android.content.Context;
import android.content.pm.PackageInfo;

public class UpdateUtil {
    /** The installed app's versionCode, 0 if unknown. */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
