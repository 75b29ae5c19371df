/*
 * Runs work on the main thread through a single Handler built on the main Looper when the class
 * loads.
 */
package com.syteria.core.sys;

import android.os.Handler;
import android.os.Looper;

/** 主线程工具 */
public final class MainThread {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static boolean is() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** 在主线程运行: 当前即主线程时立即运行 */
    public static void run(Runnable r) {
        if (r == null)
            return;
        // On the main thread this runs synchronously. runLater always posts instead, so its
        // runnable runs after the current message even there.
        if (is())
            r.run();
        else
            sHandler.post(r);
    }

    public static void runLater(Runnable r) {
        if (r != null)
            sHandler.post(r);
    }

    public static void runLater(Runnable r, long delayMillis) {
        if (r != null)
            sHandler.postDelayed(r, delayMillis);
    }
}
