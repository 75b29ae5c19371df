// Stand-in for Aria's DownloadTask (com.arialyy.aria.core.download): one download, keyed by its URL.
package com.arialyy.aria.core.download;

public class DownloadTask {
    private final String url, filePath;
    volatile long size = -1, done;

    DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getKey() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return size;
    }

    public long getCurrentProgress() {
        return done;
    }

    public int getPercent() {
        return size > 0 ? (int) (done * 100 / size) : 0;
    }
}
