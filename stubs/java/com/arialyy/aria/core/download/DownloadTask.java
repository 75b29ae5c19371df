// Stand-in for Aria's DownloadTask (com.arialyy.aria.core.download): one download, keyed by its URL.
package com.arialyy.aria.core.download;

public class DownloadTask {
    private final String url;
    volatile long size = -1, done;

    DownloadTask(String url) {
        this.url = url;
    }

    /** The task as it stands now, for an event read later on the main thread. */
    DownloadTask copy() {
        DownloadTask t = new DownloadTask(url);
        t.size = size;
        t.done = done;
        return t;
    }

    public String getKey() {
        return url;
    }

    public int getPercent() {
        return size > 0 ? (int) (done * 100 / size) : 0;
    }
}
