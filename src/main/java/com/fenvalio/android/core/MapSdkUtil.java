/*
 * Static defaults for a new map (type MAP_TYPE_VEC, zoom 12) and a licence check that returns
 * false on every call.
 */
package com.fenvalio.android.core;

import com.fenvalio.android.maps.MapView;

/**
 * 地图SDK的默认设置与授权检查
 */
public class MapSdkUtil {
    /**
     * Returned by getDefaultLevel for any argument, null included.
     */
    private static final int DEFAULT_LEVEL = 12;
    /** 最近一次授权检查通过的时间，0表示尚未通过 */
    private static long checkTime = 0;

    public static int getDefaultMapType() {
        return MapView.TMapType.MAP_TYPE_VEC;
    }

    /**
     * 返回默认级别；ll（经度、纬度）不设默认中心时保持为0
     */
    public static int getDefaultLevel(double[] ll) {
        return DEFAULT_LEVEL;
    }

    public static long getCheckTime() {
        return checkTime;
    }

    /**
     * 此处无法连接授权服务器，检查不通过，checkTime保持为0
     */
    public static boolean checkLicense() {
        return false;
    }
}
