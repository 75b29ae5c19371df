/*
 * Keeps an array of MapItem entries built from file names in one directory. setOfflineMapList
 * replaces the whole array and fills only name, path and size, so center stays null.
 */
package com.fenvalio.maps;

import android.graphics.PointF;

import java.io.File;

/**
 * 矢量离线地图列表：目录中可用的离线地图文件
 */
public class OfflineMapManager {

    public static class MapItem {
        public String name;
        public String path;
        /** 地图中心（经度、纬度），未知时为null */
        public PointF center;
        public long size;
    }

    private final String dir;
    public MapItem[] mapItems = new MapItem[0];

    public OfflineMapManager(String dir) {
        this.dir = dir;
    }

    public void setOfflineMapList(String[] fileNames) {
        if (fileNames == null) {
            mapItems = new MapItem[0];
            return;
        }
        mapItems = new MapItem[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            MapItem item = new MapItem();
            item.name = fileNames[i];
            // dir is joined by plain concatenation, so it must end with a separator, e.g.
            // "/sdcard/maps/" + "a.map".
            item.path = dir + fileNames[i];
            item.size = new File(item.path).length();
            mapItems[i] = item;
        }
    }
}
