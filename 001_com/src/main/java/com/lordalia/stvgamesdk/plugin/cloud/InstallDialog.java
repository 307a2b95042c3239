/*
 * A download tips dialog whose listener, on startDownload, asks the upgrade manager to check for a
 * full package. The callback only logs success or failure, so the dialog itself does nothing with
 * the outcome.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.cloud.dialog.DownloadTipsDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadListener;
import com.lordalia.stvgamesdk.plugin.utils.ApkUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 下载本地版：确认后检查并下载整包，下载完成后由 ApkUpgradeManager 提示安装。
 */
public class InstallDialog extends DownloadTipsDialog {

    private static final String TAG = "InstallDialog";

    public InstallDialog(Context context) {
        // The anonymous listener is built inside the super call, where no instance member can be
        // used, so it refers only to the static TAG.
        super(context, new DownloadListener() {
            @Override
            public void startDownload() {
                ApkUpgradeManager.getInstance().checkUpgrade(new ApkUpgradeManager.ApkUpgradeCallback() {
                    @Override
                    public void onSuccess() {
                        LOG.i(TAG, "整包检查完成");
                    }

                    @Override
                    public void onFailed() {
                        LOG.i(TAG, "整包检查失败");
                    }
                });
            }
        });
    }
}
