/*
 * Runs one background job for a view and delivers its result on the main thread. start posts to
 * the main looper, so onPrepare runs there even when start is called from another thread. run
 * executes through YTSRuntime, and onRefreshUi is then posted back to the main handler with the
 * stored view.
 */
package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.YTSRuntime;

/**
 * 界面 V 的一次后台任务：start 后在主线程 onPrepare，后台线程 run 得到结果 R，
 * 再回到主线程 onRefreshUi。
 */
public abstract class BasePresenter<V, R> {

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public abstract R run();

    public abstract void onProgressChange(int progress, int max);

    public abstract void onPrepare();

    public abstract void onRefreshUi(V view, R result);

    public void start() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPrepare();
                YTSRuntime.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        // If run throws, the post below is never reached and onRefreshUi is not
                        // called.
                        final R result = BasePresenter.this.run();
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onRefreshUi(view, result);
                            }
                        });
                    }
                });
            }
        });
    }
}
