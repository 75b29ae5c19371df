/*
 * Runs tasks off the calling thread on one shared cached pool, which starts threads as needed and
 * reuses idle ones.
 */
package cn.com.lorrania.edu.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
