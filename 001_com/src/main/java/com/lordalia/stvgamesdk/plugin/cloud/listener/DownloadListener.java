/*
 * Callback run when the user confirms the download prompt.
 */
package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * 下载提示对话框确认下载
 */
public interface DownloadListener {
    void startDownload();
}
