/*
 * Download lifecycle: a start, repeated progress updates, then either the resulting file or an
 * error.
 */
package com.lordalia.stvgamesdk.plugin.cloud.listener;

import java.io.File;

/**
 * DownloadManager 的下载状态：progress 为百分比，speed 单位 KB/s
 */
public interface DownloadStateListener {
    void startDownload();

    void onProgress(long progress, double speed);

    void onSuccess(File file);

    void onError(Throwable throwable);
}
