/*
 * Tile source settings: a replaceable server list, and zoom bounds that are the same 1 to 18 range
 * for every map type.
 */
package com.fenvalio.android.core;

import android.content.Context;

import com.fenvalio.android.maps.MapView;

/**
 * 瓦片来源：瓦片服务器列表和各地图类型的级别范围
 */
public class TileSourceManager {
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 18;
    private String[] servers = new String[0];

    public TileSourceManager(Context context, MapView mapView) {
    }

    public String[] getServers() {
        return servers;
    }

    public void setServers(String[] servers) {
        // Null is stored as an empty array, so getServers never returns null.
        this.servers = servers == null ? new String[0] : servers;
    }

    public int getMinZoom(int mapType) {
        return MIN_ZOOM;
    }

    public int getMaxZoom(int mapType) {
        return MAX_ZOOM;
    }
}
