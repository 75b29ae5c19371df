/*
 * Each loadMapList call returns a fresh, empty, modifiable ArrayList, so callers may add to it
 * without affecting later calls.
 */
package com.fenvalio.android.util;

import com.fenvalio.android.maps.TOfflineMapManager;

import java.util.ArrayList;

/**
 * 离线地图列表：列表由地图服务器提供，这里没有可用的列表服务器，列表为空
 */
public class MapListLoader {

    public MapListLoader(TOfflineMapManager manager) {
    }

    public ArrayList<TOfflineMapManager.MapAdminSet> loadMapList() {
        return new ArrayList<TOfflineMapManager.MapAdminSet>();
    }
}
