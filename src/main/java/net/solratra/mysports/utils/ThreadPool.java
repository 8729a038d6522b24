/*
 * Shares one process-wide scheduled executor of three threads for background and periodic work.
 * When more than three tasks are pending at once, the extra ones wait in the executor's queue.
 */
package net.solratra.mysports.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPool {

    private static final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(3);

    /**
     * 提交任务
     */
    public static Future<?> submit(Runnable runnable) {
        return mExecutor.submit(runnable);
    }

    /**
     * 定时任务，时间单位为毫秒
     */
    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long period) {
        // If one run throws, later runs are cancelled, and the error shows up only through the
        // returned future.
        return mExecutor.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
    }
}
