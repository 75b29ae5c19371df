/*
 * Schedules work on the calling thread's Looper as a posted message or an idle handler. On threads
 * without a Looper it falls back to running inline, spinning or sleeping, all of which block the
 * caller.
 */
package com.syteria.core.sys;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.syteria.core.ui.IdleRunnable;

/** 当前线程工具 */
public final class CurrentThread {
    private CurrentThread() {
    }

    /** 经当前线程的消息循环运行(没有消息循环时立即运行) */
    public static void run(Runnable r) {
        if (r == null)
            return;
        Looper looper = Looper.myLooper();
        // Without a Looper the runnable finishes before run returns; otherwise it runs after the
        // current message is handled.
        if (looper == null)
            r.run();
        else
            new Handler(looper).post(r);
    }

    /** 当前线程空闲时运行, 直到idleRun返回false */
    public static void runOnIdle(final IdleRunnable r) {
        if (r == null)
            return;
        if (Looper.myLooper() == null) {
            // Without a Looper, idleRun is called back to back until it returns false, blocking
            // the caller.
            while (r.idleRun()) {
            }
            return;
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Returning true keeps the handler installed for the next idle moment, and false
                // removes it.
                return r.idleRun();
            }
        });
    }

    /** 等至少delayMillis后, 在当前线程空闲时运行 */
    public static void runOnIdle(final IdleRunnable r, long delayMillis) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            // Without a Looper this blocks the caller for the whole delay before running inline.
            sleep(delayMillis);
            runOnIdle(r);
            return;
        }
        new Handler(looper).postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnIdle(r);
            }
        }, delayMillis);
    }

    public static void sleep(long millis) {
        try {
            // An interruption ends the wait early and is swallowed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
