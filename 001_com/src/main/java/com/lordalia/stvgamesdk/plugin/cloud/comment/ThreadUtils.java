/*
 * Runs background work through one lazily created shared instance: one-off tasks go to a cached
 * thread pool, and repeating tasks share a single scheduler thread. Every scheduled future is kept
 * in a list so stopTimer can cancel all timers at once, whoever started them.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 后台线程：execute 在线程池中执行一次；startTimer 按固定间隔（毫秒）重复执行，stopTimer 停止所有定时任务
 */
public class ThreadUtils {
    private static volatile ThreadUtils mInstance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * A single thread, so repeating tasks run one at a time and a slow run delays the others.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final List<ScheduledFuture<?>> timerTasks = new ArrayList<>();

    private ThreadUtils() {
    }

    public static ThreadUtils getInstance() {
        if (mInstance == null) {
            synchronized (ThreadUtils.class) {
                if (mInstance == null) {
                    mInstance = new ThreadUtils();
                }
            }
        }
        return mInstance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Fixed rate counts from start times: delay 1000 and period 1000 fire at about 1 s, 2 s, 3 s
     * after the call.
     */
    public synchronized void startTimer(Runnable runnable, long delay, long period) {
        timerTasks.add(timer.scheduleAtFixedRate(runnable, delay, period, TimeUnit.MILLISECONDS));
    }

    public synchronized void stopTimer() {
        for (ScheduledFuture<?> task : timerTasks) {
            // Passing false lets a run already in progress finish instead of interrupting it.
            task.cancel(false);
        }
        timerTasks.clear();
    }
}
