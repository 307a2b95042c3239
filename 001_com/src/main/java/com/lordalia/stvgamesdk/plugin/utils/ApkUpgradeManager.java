/*
 * Asks the server whether a newer full package exists for this app and, if so, downloads, verifies
 * and installs it, or tells the user to exit. checkUpgrade sends app id, version code, channel and
 * pack type. checkResult then routes updateType 1 to downloadFullPackage, and any other type to a
 * dialog. downloadFullPackage checks free storage before startDownloadPackage starts a
 * DownloadManager, whose listener drives the progress dialog, the MD5 check, the retry dialog and
 * installation. The single shared instance holds the busy flags, retry count, dialogs and current
 * manager across calls, and init must supply a context first. Results reach the caller through
 * ApkUpgradeCallback.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.DownloadManager;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.DownloadDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.ReDownloadDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.TipsDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CancelDownloadListener;
import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadStateListener;
import com.lordalia.stvgamesdk.plugin.cloud.listener.ReDownloadListener;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.UpgradeTipsDialog;
import com.lordalia.ysdk.utils.DeviceState;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ApkUpgradeManager {

    private static final String TAGG = "ApkUpgradeManager";
    private DownloadDialog downloadDialog;
    private UpgradeTipsDialog upgradeTipsDialog;
    private TipsDialog tipsDialog;
    /**
     * The most recent DownloadManager; cancelDownload acts only on this one.
     */
    private DownloadManager manager;

    private static ApkUpgradeManager instance;

    /**
     * Created on first call and shared afterwards, so the flags and dialogs below persist from one
     * check to the next.
     */
    public static ApkUpgradeManager getInstance() {
        if (instance == null) {
            instance = new ApkUpgradeManager();
        }
        return instance;
    }

    /**
     * Bound to the main looper so download callbacks can create and update dialogs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context mContext;

    /**
     * Must be called before checkUpgrade or downloadFullPackage, which both use mContext.
     */
    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * isRunning blocks overlapping version checks, isDownloading keeps a second progress dialog
     * from opening, and downloadCount counts retries after an MD5 mismatch.
     */
    private boolean isRunning;
    private boolean isDownloading;
    private int downloadCount;

    /**
     * 检查更新并下载
     */
    public void checkUpgrade(final ApkUpgradeCallback apkUpgradeCallback) {
        // A call made while a check is in flight returns without ever invoking its callback.
        if (isRunning) {
            Log.i(TAGG, "正在检查升级文件中。。。");
            return;
        }
        isRunning = true;
        int appid = Launcher.mAppId;
        // Falls back to 0 when the package info cannot be read, which the server sees as the
        // oldest version.
        int verInt = getVersionCode(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(appid));
        params.put("verInt", String.valueOf(verInt));
        params.put("channel", Launcher.mChannel);
        // The same resType value 6 is passed to downloadFullPackage and tested in the download
        // listener.
        params.put("resType", String.valueOf(6));
        params.put("packType", CloudUtil.getCloudPropert());
        params.put("apiVersion", "100");
        Api.checkNewVersion(params, new JsonCallback<CheckVersion>() {
            @Override
            public void onError(Exception e) {
                // The flag is cleared before the callback runs, so the callback itself may start a
                // new check.
                isRunning = false;
                apkUpgradeCallback.onFailed();
                Log.i(TAGG, "播流包检查更新PackType：error");
            }

            @Override
            public void onResponse(CheckVersion response) {
                isRunning = false;
                Log.i(TAGG, response + "");
                Log.i(TAGG, "播流包检查更新PackType：" + response.getPackType());
                checkResult(response, apkUpgradeCallback);
            }
        });
    }


    private void checkResult(CheckVersion response, ApkUpgradeCallback apkUpgradeCallback) {
        Log.i(TAGG, "plugin_alert_dialog 1");
        // Only the exact string "Y" means an update; null, empty or any other value, including
        // "y", lets the caller carry on.
        if (TextUtils.isEmpty(response.getIsUpdate())
                ||
                !response.getIsUpdate().equals("Y")) {
            //不需要更新
            apkUpgradeCallback.onSuccess();
            return;
        }
        Log.i(TAGG, "plugin_alert_dialog 2");
        // Type 1 downloads at once without asking. Any other type only offers to exit the app, and
        // nothing is downloaded.
        if (response.getUpdateType() == 1) {
            downloadFullPackage(response, 6, apkUpgradeCallback);
        } else {
            upgradeTipsDialog = new UpgradeTipsDialog(mContext);
            upgradeTipsDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upgradeTipsDialog.dismiss();
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                }
            });

            // 判断是否需要强制更新, "1" 表示强制
            if (!TextUtils.isEmpty(response.getIsForce()) && response.getIsForce().equals("1")) {
                upgradeTipsDialog.hideCancleBtn();
            } else {
                upgradeTipsDialog.showCancleBtn();
                upgradeTipsDialog
                        .setCancelButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                upgradeTipsDialog.dismiss();
                                apkUpgradeCallback.onSuccess();
                            }
                        });
            }
            upgradeTipsDialog.show();
        }

    }

    /**
     * @return the current version code of this app
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfos = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            versionCode = packageInfos.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    private void startDownloadFullPackage(final int type, final ApkUpgradeCallback apkUpgradeCallback) {
        // Posted to the main thread because it is triggered from the DownloadManager listener. The
        // isDownloading check opens at most one progress dialog per download.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDownloading) {
                    downloadDialog = new DownloadDialog(mContext,
                            new CancelDownloadListener() {
                                @Override
                                public void cancelDownload() {
                                    // Cancelling stops the current manager, clears the busy flag
                                    // and reports onSuccess, so the caller proceeds as if no
                                    // update were required.
                                    ApkUpgradeManager.this.cancelDownload(true);
                                    isDownloading = false;
                                    if (apkUpgradeCallback != null) {
                                        apkUpgradeCallback.onSuccess();
                                    }
                                }
                            });
                    downloadDialog.show();
                    downloadDialog.setCancelable(false);
                    isDownloading = true;
                }
            }
        });
    }

    /**
     * Does nothing if no download has been started. When there is a manager, it also resets
     * refuse_install to false.
     */
    public void cancelDownload(boolean isCancleDownload) {
        if (null != manager) {
            manager.setCancelDownload(isCancleDownload);
            PreferenceUitl.getInstance(mContext).saveBoolean(
                    "refuse_install", false);
        }
    }

    public void downloadFullPackage(final CheckVersion response, final int resType, final ApkUpgradeCallback apkUpgradeCallback) {
        LOG.i("sjy", "downloadFullPackage-->" + response);
        try {
            // A null response is treated as nothing to install: a toast appears and the caller
            // gets onSuccess.
            if (response == null) {
                LOG.i("sjy", "整包没有更新资源");
                Toast.makeText(mContext, "暂无下载资源", Toast.LENGTH_SHORT).show();
                if (apkUpgradeCallback != null) apkUpgradeCallback.onSuccess();
                return;
            }
            final String md5 = response.getMd5();

            boolean refusedInstall = PreferenceUitl.getInstance(mContext).getBoolean(
                    "refuse_install", false);

            // The file name is the last path segment of the decoded URL; for example,
            // ".../pkg/game.apk" becomes "game.apk" in the app's files directory.
            String downloadUrl = URLDecoder.decode(response.getUpdateUrl(),
                    "UTF-8");

            String[] downloadUrlSplit = downloadUrl.split("/");
            String fileName = downloadUrlSplit[downloadUrlSplit.length - 1];
            File destDir = mContext.getFilesDir();
            File destFile = new File(destDir, fileName);

            // When refuse_install is set, the old file is deleted before a fresh download.
            if (refusedInstall && destFile.exists()) {// 有拒绝安装标识,删除之前下载的文件
                boolean deleteApk = destFile.delete();

                Log.d("sjy",
                        "有拒绝安装标识,删除已经下载的文件 = "
                                + deleteApk);
            }

            //先获取存储空间的大小
            String storageSize = DeviceState
                    .getInternalSpace(mContext);
            LOG.i("sjy", "获取存储空间 的大小 = " + storageSize);

            //根据资源返回的大小来说判断
            String needSize = response
                    .getSize();

            LOG.i("sjy", "游戏安装所需要的存储大小 = "
                    + needSize);
            // An empty or blank size becomes "1". A null size throws here and is reported as
            // onFailed.
            if (TextUtils.isEmpty(needSize.trim())) {
                needSize = "1";
            }

            // The fraction is dropped, so "35.7" becomes "35". Sizes without a dot go through
            // StringUtil.subNumByStr before parsing.
            if (needSize.contains(".")) {
                needSize = needSize.substring(0, response.getSize().indexOf('.'));
            } else {
                //大小兼容处理
                needSize = StringUtil.subNumByStr(needSize);
            }
            LOG.i("sjy", "游戏安装所需要的存储大小 = "
                    + needSize);

            //比较存储空间是否足够
            long free_memory = Long.parseLong(storageSize);
            // One unit of margin is added: a size of "35" needs 36, so free space of 36 passes and
            // 35 fails. Both figures must be in the same unit for this comparison to hold.
            long need_memory = Long.parseLong(needSize) + 1;
            if (free_memory < need_memory) {
                LOG.i("sjy", "存储空间不足");
                // Any earlier file with this name is removed to give the space back before
                // onFailed is reported.
                if (destFile.exists()) {
                    boolean isDelete = destFile.delete();
                    Log.d("sjy",
                            "储存空间不足,删除已经下载的文件 = "
                                    + isDelete);
                }
                Toast.makeText(mContext, "存储空间不足", Toast.LENGTH_SHORT)
                        .show();
                if (apkUpgradeCallback != null) apkUpgradeCallback.onFailed();
                return;
            }

            startDownloadPackage(response, downloadUrl, resType, md5, apkUpgradeCallback);

        } catch (Exception e) {
            e.printStackTrace();
            LOG.e("sjy", "更新接口数据解析异常 = " + e.getMessage());
            if (apkUpgradeCallback != null) apkUpgradeCallback.onFailed();
        }
    }

    /**
     * Each call replaces the manager field, so a later cancelDownload targets this download.
     * work() starts it.
     */
    private void startDownloadPackage(final CheckVersion response, String downloadUrl, final int resType, final String expectedMd5, final ApkUpgradeCallback apkUpgradeCallback) {
        String[] downloadUrlSplit = downloadUrl.split("/");
        LOG.i("sjy", "下载链接 = " + downloadUrl);
        final String fileName = downloadUrlSplit[downloadUrlSplit.length - 1];
        LOG.i("sjy", "下载的文件名 = " + fileName);
        manager = new DownloadManager(mContext, downloadUrl, fileName, new DownloadStateListener() {
            @Override
            public void onProgress(final long progress, final double speed) {
                LOG.i("sjy", "下载进度 = " + progress + "----下载速度 = "
                        + speed);
                // Every progress tick feeds the download dialog and resets MainPresenter's timer.
                downloadProgress(progress, speed);
                MainPresenter.getInstance().resetTimer();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tipsDialog != null) {
                            if (resType == 6 && tipsDialog.isShowing()) {
                                tipsDialog.setDownloadInfo(progress, speed);
                            }
                        }
                    }
                });
            }

            @Override
            public void onSuccess(File file) {
                LOG.i("sjy", "下载完成 = "
                        + file.getAbsolutePath());
                // The MD5 is computed before anything is posted to the main thread.
                String actualMd5 = CloudUtil
                        .getFileMD5(file);
                LOG.i("sjy", "下载文件的md5 值 = " + actualMd5);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tipsDialog != null) {
                            if (tipsDialog.isShowing()) {
                                tipsDialog.downloadSuccess();
                            }
                        }
                    }
                });
                // An empty expected MD5 skips verification and installs directly. A match also
                // installs, and both paths reset the retry count.
                if (TextUtils.isEmpty(expectedMd5)) {
                    downloadSuccess(file);
                    downloadCount = 0;
                } else {
                    if (expectedMd5.equals(actualMd5)) {
                        downloadSuccess(file);
                        downloadCount = 0;
                    } else {
                        if (resType == 6) {
                            // The count is checked before offering another try. Mismatches with
                            // counts 0, 1 and 2 each show the retry dialog, and the one after the
                            // third retry (count 3) reports onFailed, so at most three retries
                            // happen.
                            if (downloadCount > 2) {
                                if (apkUpgradeCallback != null) apkUpgradeCallback.onFailed();
                                return;
                            }
                            ReDownloadDialog reDownloadDialog = new ReDownloadDialog(mContext, new ReDownloadListener() {
                                @Override
                                public void reDownload() {
                                    // A retry runs the full space check and download again, then
                                    // increments the count.
                                    downloadFullPackage(response, 6, apkUpgradeCallback);
                                    downloadCount++;
                                }
                            });
                            reDownloadDialog.setOnNavigationClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Leaving the retry dialog this way reports onFailed.
                                    if (apkUpgradeCallback != null) apkUpgradeCallback.onFailed();
                                }
                            });
                            reDownloadDialog.show();
                        }

                        // For a resType other than 6, a mismatch only logs this line, and the
                        // callback is not invoked.
                        LOG.e("sjy", "下载文件损坏");
                    }
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                LOG.e("sjy", "下载失败 = " + throwable.getMessage());
                // Clears isDownloading before reporting, so a later download can open a new
                // progress dialog.
                downloadError(throwable);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tipsDialog != null) {
                            if (tipsDialog.isShowing()) {
                                tipsDialog.downloadFailed("下载失败:"
                                        + throwable.getMessage());
                            }
                        }
                    }
                });
                if (apkUpgradeCallback != null) apkUpgradeCallback.onFailed();
            }

            @Override
            public void startDownload() {
                // The progress dialog opens only when the download actually starts, and never for
                // resType 4.
                if (resType != 4) {
                    startDownloadFullPackage(resType, apkUpgradeCallback);
                }
            }
        });
        manager.work();
    }


    private void downloadProgress(long progress, double speed) {
        LOG.i("sjy", "整包下载进度 = " + progress);
        // downloadDialog stays null until startDownloadFullPackage has run, so early progress
        // ticks are dropped.
        if (downloadDialog != null) {
            downloadDialog.setDownloadInfo(progress, speed);
        }
    }

    private void downloadSuccess(File file) {
        isDownloading = false;
        LOG.i("sjy", "整包下载成功 = "
                + file.getAbsolutePath());
        // Resetting Launcher.presenter's timer is wrapped in its own catch, so a failure there
        // cannot stop the install.
        try {
            if (Launcher.presenter != null) {
                Launcher.presenter.resetTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 大于40M
        if (file.length() > 40 * 1024 * 1024) {
            PreferenceUitl.getInstance(mContext).saveBoolean("try_install",
                    true);
        }
        com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil
                .install(file
                        .getAbsolutePath());
        isDownloading = false;
    }

    private void downloadError(Throwable throwable) {
        LOG.i("sjy", "整包下载失败 = " + throwable.getMessage());
        isDownloading = false;
    }

    /**
     * onSuccess means there is nothing to install or the user chose to continue without updating.
     * onFailed covers failed checks, lack of space, download errors, too many MD5 mismatches and a
     * refused retry.
     */
    public interface ApkUpgradeCallback {
        void onSuccess();

        void onFailed();
    }
}
