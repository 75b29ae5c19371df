// Stand-in for Aria's DownloadReceiver (com.arialyy.aria.core.download): register() binds obj's generated $$DownloadListenerProxy to all downloads.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.scheduler.NormalTaskListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class DownloadReceiver {
    private static final Map<Object, NormalTaskListener<DownloadTask>> proxies = new IdentityHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                NormalTaskListener<DownloadTask> p = (NormalTaskListener<DownloadTask>) Class.forName(c.getName() + "$$DownloadListenerProxy").newInstance();
                p.setListener(obj);
                synchronized (proxies) {
                    // The proxy stays in this static map for as long as the process runs. Aria
                    // lets a caller unregister, but this stub has no way to do so, so a registered
                    // object keeps getting events.
                    proxies.put(obj, p);
                }
                return;
            } catch (ReflectiveOperationException ignored) {
                // no proxy generated for this class: try its superclass
            }
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    /** Runs one event for every registered proxy on the main thread. 0 start, 1 running, 2 complete, 3 fail. */
    static void post(final int event, final DownloadTask task, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<NormalTaskListener<DownloadTask>> all;
                synchronized (proxies) {
                    all = new ArrayList<>(proxies.values());
                }
                for (NormalTaskListener<DownloadTask> p : all) {
                    if (event == 0) p.onTaskStart(task);
                    else if (event == 1) p.onTaskRunning(task);
                    else if (event == 2) p.onTaskComplete(task);
                    else p.onTaskFail(task, e);
                }
            }
        });
    }
}
