/*
 * Projection over a MapView: microdegrees are divided by 1E6 for the view, and results are
 * multiplied back.
 */
package com.fenvalio.android.maps;

import android.graphics.Point;

/**
 * MapView的投影：经纬度（微度）与地图控件内的像素互换
 */
public class MapProjection implements Projection {
    private final MapView mapView;

    public MapProjection(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public Point toPixels(GeoPoint in, Point out) {
        Point p = mapView.geoToPixel(in.getLongitudeE6() / 1E6, in.getLatitudeE6() / 1E6);
        // Without an out Point, the view's own Point is returned.
        if (out == null) {
            return p;
        }
        out.set(p.x, p.y);
        return out;
    }

    @Override
    public GeoPoint fromPixels(int x, int y) {
        double[] gp = new double[2];
        mapView.pixelToGeo(new Point(x, y), gp);
        // The int cast truncates, e.g. 39.9087244 degrees becomes 39908724.
        return new GeoPoint((int) (gp[1] * 1E6), (int) (gp[0] * 1E6));
    }
}
