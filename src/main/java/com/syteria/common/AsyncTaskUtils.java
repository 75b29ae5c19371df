/*
 * Wraps executeOnExecutor with THREAD_POOL_EXECUTOR and returns the same task, so callers can keep
 * or chain it.
 */
package com.syteria.common;

import android.os.AsyncTask;

/** AsyncTask工具 */
public class AsyncTaskUtils {
    /** 在线程池中并行执行 */
    public static <P, G, R> AsyncTask<P, G, R> exe(AsyncTask<P, G, R> task, P... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
