/*
 * The queue, the running task and the main-thread handler are static, so all subclasses share one
 * display slot. enqueue places a task by priority and calls runNext. runNext starts the head only
 * when no task is running, calls doTask and schedules unLockBlock after SHOW_DURATION. unLockBlock
 * cancels that timer, frees the slot through finishTask and starts the next task. Overrides of
 * finishTask must call super, or the slot is never freed.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮提示任务：所有任务排在同一个队列里，一次只执行一个（优先级高的先执行，同级按入队顺序）。
 * 任务执行 doTask 后占用显示 SHOW_DURATION 毫秒，然后 unLockBlock 结束它并执行下一个。
 */
public abstract class BaseTask {

    static final long SHOW_DURATION = 10 * 1000;

    private static final List<BaseTask> QUEUE = new ArrayList<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static BaseTask current;

    private TaskPriority priority = TaskPriority.NORMAL;

    private final Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            unLockBlock();
        }
    };

    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }

    /**
     * 入队；已在队列中或正在执行的任务不重复入队
     */
    public void enqueue() {
        if (current == this || QUEUE.contains(this)) {
            return;
        }
        int index = 0;
        // Walks past entries of equal or higher rank, so a task goes after its peers and before
        // lower ones: [H1, N1] plus H2 stops at index 1, giving [H1, H2, N1].
        while (index < QUEUE.size() && QUEUE.get(index).priority.ordinal() >= priority.ordinal()) {
            index++;
        }
        QUEUE.add(index, this);
        runNext();
    }

    private static void runNext() {
        if (current != null || QUEUE.isEmpty()) {
            return;
        }
        current = QUEUE.remove(0);
        current.doTask();
        HANDLER.postDelayed(current.unlockRunnable, SHOW_DURATION);
    }

    public void doTask() {
        LOG.i("BaseTask", "doTask " + getClass().getSimpleName());
    }

    public void finishTask() {
        if (current == this) {
            current = null;
        }
    }

    /**
     * 结束当前显示，执行队列中的下一个任务
     */
    public void unLockBlock() {
        HANDLER.removeCallbacks(unlockRunnable);
        finishTask();
        runNext();
    }
}
