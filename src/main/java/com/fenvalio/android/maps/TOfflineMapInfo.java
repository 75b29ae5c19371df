/*
 * Plain mutable record describing one offline map, filled by MapInfoReader from a downloaded file
 * or by other callers of its setters. No setter validates or copies its argument. State and the
 * level range can be written, but this class gives no getters for them.
 */
package com.fenvalio.android.maps;

/**
 * 离线地图信息
 */
public class TOfflineMapInfo {
    private String mapName;
    private String city;
    private int type;
    private String url;
    private String path;
    /**
     * MapInfoReader sets size and downloadedSize both to the file length cast to int, so they
     * match for a finished download.
     */
    private int size;
    private int downloadedSize;
    private int version;
    private GeoPoint center;
    private int state;
    private int maxLevel;
    private int minLevel;

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Takes the maximum level first, then the minimum; neither the order nor the range is checked.
     */
    public void setLevels(int maxLevel, int minLevel) {
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
    }
}
