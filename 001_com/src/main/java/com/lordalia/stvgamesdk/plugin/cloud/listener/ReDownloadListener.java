/*
 * Callback that restarts a download whose file failed verification.
 */
package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * 下载文件校验失败后重新下载
 */
public interface ReDownloadListener {
    void reDownload();
}
