/*
 * Implemented by MapProjection, which fills out when given one.
 */
package com.fenvalio.android.maps;

import android.graphics.Point;

/**
 * 地理坐标与屏幕像素之间的转换
 */
public interface Projection {
    Point toPixels(GeoPoint in, Point out);

    GeoPoint fromPixels(int x, int y);
}
