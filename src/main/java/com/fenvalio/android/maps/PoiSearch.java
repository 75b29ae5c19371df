/*
 * One static MapView shared by all uses; each setMapView call replaces it.
 */
package com.fenvalio.android.maps;

/**
 * POI搜索：结果显示在最近一次尺寸变化的地图上
 */
public class PoiSearch {
    static MapView mapView;

    public static void setMapView(MapView view) {
        mapView = view;
    }
}
