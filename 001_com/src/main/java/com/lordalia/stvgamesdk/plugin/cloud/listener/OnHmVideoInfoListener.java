package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * 播流计时（TimeoutTask）的回调，均在主线程
 */
public interface OnHmVideoInfoListener {
    /**
     * 每播放 60 秒一次
     */
    void onTimerUploadNotify();

    /**
     * 无操作超时提示
     */
    void noOperationHint();

    /**
     * 无操作超时退出
     */
    void noOperationEnd();

    /**
     * 播放 30 分钟时检查整包安装
     */
    void checkInstallFullPackage();
}
