/*
 * An application base that splits startup between a background init thread and the main thread,
 * and gates later work on a ready flag. Before the flag is set, callers' tasks are queued. After
 * it is set, they go straight to MainThread.run. Subclasses also get overridable app identity
 * defaults, such as the name, the id used for stores and the device id prefix.
 */
package com.syteria.reader;

import android.app.Activity;
import android.content.Context;

import com.syteria.core.app.ManagedApp;
import com.syteria.core.sys.MainThread;

import java.util.LinkedList;
import java.util.Locale;

/**
 * 应用基类: onCreate后在后台线程运行onBackgroundInit, 完成后在主线程依次运行
 * runPreReady与runWhenReady登记的任务, 之后isReady为true。
 */
public abstract class QzApp extends ManagedApp {
    /**
     * Both queues are guarded by the instance lock and are drained only in becomeReady.
     */
    private final LinkedList<Runnable> mPreReadyRunnables = new LinkedList<Runnable>();
    private final LinkedList<Runnable> mReadyRunnables = new LinkedList<Runnable>();
    /**
     * This is volatile so that isReady can read it without taking the lock.
     */
    private volatile boolean mIsReady = false;

    public static QzApp get() {
        return (QzApp) ManagedApp.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UmengManager.startup(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                onBackgroundInit();
                // This hands back to the main thread only after onBackgroundInit returns, so
                // queued tasks never see a half-finished init.
                MainThread.run(new Runnable() {
                    @Override
                    public void run() {
                        becomeReady();
                    }
                });
            }
        }, "QzApp-init").start();
    }

    /**
     * Each task is removed under the lock but run outside it, so a task may itself call
     * runPreReady or runWhenReady without deadlock. The flag flips in the same locked step that
     * finds the pre-ready queue empty. A pre-ready task queued by another pre-ready task therefore
     * still runs in this loop, while later calls go to MainThread.run.
     */
    private void becomeReady() {
        while (true) {
            Runnable r;
            synchronized (this) {
                if (mPreReadyRunnables.isEmpty()) {
                    mIsReady = true;
                    break;
                }
                r = mPreReadyRunnables.removeFirst();
            }
            r.run();
        }
        // This is reached only with mIsReady true, and runWhenReady no longer adds to this queue
        // then. The loop therefore ends once the tasks queued earlier are done.
        while (true) {
            Runnable r;
            synchronized (this) {
                if (mReadyRunnables.isEmpty())
                    break;
                r = mReadyRunnables.removeFirst();
            }
            r.run();
        }
    }

    /** 后台初始化 */
    protected abstract void onBackgroundInit();

    public abstract Class<? extends Activity> getMainActivityClass();

    public final boolean isReady() {
        return mIsReady;
    }

    /** 就绪后(在主线程)运行; 已就绪则立即在主线程运行 */
    public final void runWhenReady(Runnable r) {
        synchronized (this) {
            // This checks under the same lock that becomeReady uses. Each task is either queued
            // before the flag flips or sent to MainThread.run, never both and never dropped.
            if (!mIsReady) {
                mReadyRunnables.add(r);
                return;
            }
        }
        MainThread.run(r);
    }

    /** 在就绪前最后一刻(主线程)运行, 先于runWhenReady的任务 */
    public final void runPreReady(Runnable r) {
        synchronized (this) {
            if (!mIsReady) {
                mPreReadyRunnables.add(r);
                return;
            }
        }
        MainThread.run(r);
    }

    /** 用户选定的界面语言; 未选定时为null */
    public Locale getUserChoosenLocale() {
        return null;
    }

    public String getAppName() {
        // Returns the application label from the manifest, resolved through the package manager.
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public String getAppId() {
        return getPackageName();
    }

    /**
     * Falls back to getAppId, which is the package name unless a subclass overrides either method.
     */
    public String getAppIdforStore() {
        return getAppId();
    }

    public boolean forHd() {
        return false;
    }

    public String getDeviceIdPrefix() {
        return "";
    }
}
