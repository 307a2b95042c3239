/*
 * Singleton queue task that, when run, passes the stored splash marquee content to a registered
 * listener. FloatMenuTaskManager stores the data, sets HIGH priority and enqueues it; doTask and
 * finishTask log around the base class calls.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;

/**
 * Task that shows the marquee tip after the splash screen.
 */

public class MarqueeSplashTask extends BaseTask {

    /**
     * Kept for the whole process, so a listener and data set once remain in place for later runs.
     */
    private static MarqueeSplashTask task;
    private OnShowSplashTipsListener showTipsListener;
    private MarqueeBean.MarqueeBeanData marqueeData;

    private MarqueeSplashTask() {
    }

    public static MarqueeSplashTask getInstance() {
        if (task == null) {
            task = new MarqueeSplashTask();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("zmk \u6267\u884c\u201c\u95ea\u5c4f\u540e\u8dd1\u9a6c\u706f\u201d\u4efb\u52a1");
        // The data is dereferenced only when a listener exists, and then setData must have run
        // before this task executes.
        if (showTipsListener != null) {
            LOG.i("zmk", "doTask: " + marqueeData.toString());
            showTipsListener.onShowSplashTips(marqueeData.getContent());
        }
    }

    public void setData(MarqueeBean.MarqueeBeanData splashData) {
        this.marqueeData = splashData;
    }

    @Override
    public void finishTask() {
        super.finishTask();
        LOG.CC("zmk \u7ed3\u675f\u201c\u95ea\u5c4f\u540e\u8dd1\u9a6c\u706f\u201d\u4efb\u52a1");
    }

    @Override
    public void unLockBlock() {
        super.unLockBlock();
    }

    public void setOnShowSplashTips(OnShowSplashTipsListener showTipsListener) {
        this.showTipsListener = showTipsListener;
    }

    public interface OnShowSplashTipsListener {
        void onShowSplashTips(String splashTips);
    }
}
