/*
 * Holds one shared handler on the main looper. runOnUiThread always queues the runnable for a
 * later pass of the main thread, even when it is called from that thread.
 */
package cn.com.lorrania.edu.utils;

import android.os.Handler;
import android.os.Looper;

public class BackgroundTasks {
    private static final BackgroundTasks instance = new BackgroundTasks();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BackgroundTasks getInstance() {
        return instance;
    }

    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
