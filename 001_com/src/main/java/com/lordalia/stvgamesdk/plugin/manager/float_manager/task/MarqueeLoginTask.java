/*
 * Singleton queue task that, when run, hands the stored login marquee content to a registered
 * listener. FloatMenuTaskManager sets its data and priority and enqueues it; doTask and finishTask
 * add logging around the base class behavior.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import android.util.Log;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;

/**
 * Task that shows the marquee tip after login.
 */

public class MarqueeLoginTask extends BaseTask {

    /**
     * The single instance is reused, so data and listener stay set across runs until replaced.
     */
    private static MarqueeLoginTask task;
    private OnShowLoginTipsListener showTipsListener;
    private MarqueeBean.MarqueeBeanData marQueeData;

    private MarqueeLoginTask() {
    }

    public static MarqueeLoginTask getInstance() {
        if (task == null) {
            task = new MarqueeLoginTask();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("zmk \u6267\u884c\u201c\u767b\u9646\u540e\u8dd1\u9a6c\u706f\u201d\u4efb\u52a1");
        // Without a listener the task does only the base work; with one, setData must already have
        // been called, since the data is read here.
        if (showTipsListener != null) {
            Log.d("zmk", "doTask: " + marQueeData.toString());
            showTipsListener.onShowLoginTips(marQueeData.getContent());
        }
    }

    public void setData(MarqueeBean.MarqueeBeanData marQueeData) {
        this.marQueeData = marQueeData;
    }

    @Override
    public void finishTask() {
        super.finishTask();
        LOG.CC("zmk \u7ed3\u675f\u201c\u767b\u9646\u540e\u8dd1\u9a6c\u706f\u201d\u4efb\u52a1");
    }

    @Override
    public void unLockBlock() {
        super.unLockBlock();
    }

    public void setOnShowloginTips(OnShowLoginTipsListener showTipsListener) {
        this.showTipsListener = showTipsListener;
    }

    public interface OnShowLoginTipsListener {
        void onShowLoginTips(String loginTips);
    }
}
