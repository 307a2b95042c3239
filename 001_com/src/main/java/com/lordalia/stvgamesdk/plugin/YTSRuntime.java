/*
 * Process-wide singleton holding the current login result and one scheduled pool with two core
 * threads. run and startTimer share that pool, so a long background task can delay timer ticks.
 * startTimer returns the future that stopTimer later takes to cancel the timer and take it off the
 * queue.
 */
package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 插件运行时：当前登录账号，以及后台任务与定时任务所用的线程池。
 */
public class YTSRuntime {

    private static YTSRuntime instance;

    /**
     * Two core threads serve every background task and every timer.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);

    private LoginResult currentLoginAccount;

    public static synchronized YTSRuntime getInstance() {
        if (instance == null) {
            instance = new YTSRuntime();
        }
        return instance;
    }

    public LoginResult getCurrentLoginAccount() {
        return currentLoginAccount;
    }

    public void setCurrentLoginAccount(LoginResult loginResult) {
        this.currentLoginAccount = loginResult;
    }

    /**
     * 在后台线程执行
     */
    public void run(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 定时任务，时间单位毫秒
     */
    public RunnableScheduledFuture<?> startTimer(Runnable runnable, long initialDelay, long period) {
        // Fixed-rate scheduling in milliseconds. For example, startTimer(r, 0, 3000) runs r at
        // once and then every 3 seconds until cancelled. The cast holds because the default
        // scheduling wraps tasks in a RunnableScheduledFuture.
        return (RunnableScheduledFuture<?>) executor.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public void stopTimer(RunnableScheduledFuture<?> future) {
        if (future != null) {
            // cancel(false) lets a run already in progress finish, and remove then drops the
            // future from the pool's queue.
            future.cancel(false);
            executor.remove(future);
        }
    }
}
