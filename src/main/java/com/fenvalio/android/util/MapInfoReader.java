/*
 * Builds a TOfflineMapInfo for one existing file. The file name without a .map suffix serves as
 * both map name and city, and the entry is marked as fully downloaded MAP_TYPE_VEC data.
 */
package com.fenvalio.android.util;

import com.fenvalio.android.maps.MapView;
import com.fenvalio.android.maps.TOfflineMapInfo;
import com.fenvalio.android.maps.TOfflineMapManager;

import java.io.File;

/**
 * 读取已下载的离线地图文件（*.map）的信息：名称和城市取自文件名，大小取自文件
 */
public class MapInfoReader {

    public TOfflineMapInfo read(String path) {
        File f = new File(path);
        // Missing paths and directories give null.
        if (!f.isFile()) {
            return null;
        }
        String name = f.getName();
        // e.g. "area.map" becomes "area", while "area.dat" is kept whole.
        if (name.endsWith(".map")) {
            name = name.substring(0, name.length() - 4);
        }
        TOfflineMapInfo info = new TOfflineMapInfo();
        info.setMapName(name);
        info.setCity(name);
        info.setPath(path);
        info.setType(MapView.TMapType.MAP_TYPE_VEC);
        info.setSize((int) f.length());
        info.setDownloadedSize((int) f.length());
        info.setState(TOfflineMapManager.OFFLINEMAP_DOWNLOAD_FINISHED);
        return info;
    }
}
