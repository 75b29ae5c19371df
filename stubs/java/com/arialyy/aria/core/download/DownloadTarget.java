// Stand-in for Aria's DownloadTarget (com.arialyy.aria.core.download): downloads a URL over HTTP into a file on a background thread.
package com.arialyy.aria.core.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTarget {
    private final String url;
    private String filePath;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget setFilePath(String path) {
        filePath = path;
        return this;
    }

    /**
     * Aria keeps a record of its tasks so that an interrupted download can resume. Here each start
     * fetches the whole URL again over one connection and overwrites the file. When the server
     * gives no length, size stays at -1 until the end.
     */
    public void start() {
        final DownloadTask task = new DownloadTask(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url).openConnection();
                    if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
                    task.size = c.getContentLengthLong();
                    DownloadReceiver.post(0, task, null);
                    File f = new File(filePath);
                    if (f.getParentFile() != null) f.getParentFile().mkdirs();
                    int lastPercent = -1;
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(f)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            task.done += n;
                            if (task.getPercent() != lastPercent) {
                                lastPercent = task.getPercent();
                                DownloadReceiver.post(1, task.copy(), null);
                            }
                        }
                    }
                    if (task.size < 0) task.size = task.done;
                    DownloadReceiver.post(2, task, null);
                } catch (Exception e) {
                    DownloadReceiver.post(3, task, e);
                } finally {
                    if (c != null) c.disconnect();
                }
            }
        }, "aria-download").start();
    }
}
