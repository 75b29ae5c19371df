package cn.com.lorrania.edu.utils;

import android.os.Build;

public class HonorUtil {
    /** Honor phones made after the brand left Huawei ship without HMS, so HMS scanning is unavailable. */
    public static boolean isHonorNewDevice() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
