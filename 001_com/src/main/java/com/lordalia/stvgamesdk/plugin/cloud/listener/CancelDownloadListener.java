/*
 * Callback a download dialog uses to cancel the running download.
 */
package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * 下载对话框的取消下载
 */
public interface CancelDownloadListener {
    void cancelDownload();
}
