/*
 * release nulls only data, leaving requestId set; a null request throws NullPointerException.
 */
package com.fenvalio.maps;

/**
 * 地图引擎的数据下载请求；数据交给引擎后由release释放
 */
public class MapDownloader {

    public static class DownloadRequest {
        public int requestId;
        public byte[] data;
    }

    public void release(DownloadRequest req) {
        req.data = null;
    }
}
