/*
 * Starts a file download by running a new MyDownLoadAsyncTask for the URL and target path, with
 * the listener receiving its progress; one shared instance serves all callers.
 */
package cn.com.lorrania.edu.download;

import android.content.Context;

/**
 * Plain file downloads started from the H5 bridge (downloadFile).
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void download(Context context, String url, String filePath, OnDownloadListener listener) {
        new MyDownLoadAsyncTask(url, filePath, listener).execute();
    }
}
