// Stand-in for Aria's DownloadTask (com.arialyy.aria.core.download): one download, keyed by its URL.
package com.arialyy.aria.core.download;

public class DownloadTask {
    private final String url, filePath;
    volatile long size = -1, done;

    DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    /** The task as it stands now, for an event read later on the main thread. */
    DownloadTask copy() {
        DownloadTask t = new DownloadTask(url, filePath);
        t.size = size;
        t.done = done;
        return t;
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
