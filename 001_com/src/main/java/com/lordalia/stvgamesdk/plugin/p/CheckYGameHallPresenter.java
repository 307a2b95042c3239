/*
 * Checks whether the game hall app is installed, whether a pending hall update has been
 * downloaded, and whether this app was started from the hall, then routes the view to one of four
 * callbacks. run takes the install flag from the package manager, the update state from the server
 * and the download database, and the launch origin from StartGameProviderHelper and
 * AutoFightUtils, packing them into a CheckYGameInstallResult. onRefreshUi reads that result; a
 * null result, returned after an exception, leaves the UI to the toast posted from run.
 */
package com.lordalia.stvgamesdk.plugin.p;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.PluginApplication;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.manager.package_manager.PackageManager;
import com.lordalia.stvgamesdk.plugin.framework.utils.EnDecoder;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.framework.utils.PackageUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.m.model.CheckYGameInstallResult;
import com.lordalia.stvgamesdk.plugin.m.model.YGameHallDownloadInfo;
import com.lordalia.stvgamesdk.plugin.net.RetrofitManager;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Status;
import com.lordalia.stvgamesdk.plugin.utils.AutoFightUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StartGameProviderHelper;
import com.lordalia.stvgamesdk.plugin.v.Interface.ICounterpartHangUpView;

import java.util.List;

import retrofit.Response;

/**
 * 检查小Y游戏大厅是否安装成功
 */
public class CheckYGameHallPresenter extends BasePresenter<ICounterpartHangUpView, CheckYGameInstallResult> {

    public CheckYGameHallPresenter(ICounterpartHangUpView iHomeView) {
        super(iHomeView);
    }

    @Override
    public CheckYGameInstallResult run() {
        try {
            Logger.i("CheckYGameInstallResult run");
            boolean isLauch = false;
            String update_url = "";
            boolean isDownload = true;
            // -10086 marks that no stored download id exists; update_url stays empty and
            // isDownload stays true unless the server answers Y for an update.
            int id = -10086;

            //  当前的大厅是否安装过
            boolean isInstalledApk;
            // TV-style devices check one package name and others check a different one; only this
            // flag decides installedApk.
            if (DensityUtil.isTvOption(Launcher.getInstance().getContext())) {
                isInstalledApk = PackageManager.getIns(PluginApplication.getApplication()).isPackageInstalled("com.lordalia.xiaoy");
            } else {
                isInstalledApk = PackageManager.getIns(PluginApplication.getApplication()).isPackageInstalled("com.xy51.xiaoy");
            }
            Logger.i("isPackageInstalled: " + isInstalledApk);

            //  判断当前是否需要更新
            Response<YGameHallDownloadInfo> response = RetrofitManager.getIns()
                    .checkYGameHallUpdate();
            YGameHallDownloadInfo dto = response.body();
            Logger.i("返回数据=" + (dto != null ? dto.getUpdateUrl() : null));

            // A null body or any answer other than Y skips the download check; a null isUpdate
            // value throws and ends in the catch block.
            if (dto != null && dto.getIsUpdate().equals("Y")) {
                Logger.i("response: " + response);
                update_url = dto.getUpdateUrl();
                update_url = EnDecoder.urlDecode(update_url, "UTF-8");
                Logger.i("updateUrl: " + update_url);
                id = PreferenceUitl.getInstance(PluginApplication.getApplication()).getInt("key_y_game_hall_download_id", -10086);
                // From here isDownload becomes true only if a saved download id exists and its
                // database status is COMPLETED; with no saved id it stays false.
                isDownload = false;
                if (id != -10086) {
                    Logger.i("Check download id, id is: " + id);
                    Status status = PRDownloader.queryStatusFromDb(id);
                    Logger.i("download status: " + status);
                    isDownload = status == Status.COMPLETED;
                    Logger.i("isDownload: " + isDownload);
                }
                Logger.i("isDownloaded: " + isDownload);
            }

            StartGameProviderHelper helper = new StartGameProviderHelper(PluginApplication.getApplication());
            List<StartGameProviderHelper.StartGame> startGames = helper.findGames();
            Logger.i("started by Y game hall process: " + startGames);
            // Stops at the first started game whose package name matches this app's package, so
            // isLauch ends true only on a match.
            if (startGames != null && startGames.size() > 0) {
                for (int i = 0; i < startGames.size(); i++) {
                    StartGameProviderHelper.StartGame startGame = startGames.get(i);
                    String pName = startGame.getPackageName();
                    isLauch = StringUtil.equals(pName, PackageUtil.getPackageName(), false);
                    if (isLauch) {
                        break;
                    }
                }
            }

            // 如果是从大厅跳转到SDK也算从大厅拉起的
            if (isLauch) {
                AutoFightUtils.getInstance().setFromYGameHall();
            }

            Logger.i("isFromYGameHall: " + isLauch + " AutoFightUtils from:" + AutoFightUtils.getInstance().isFromYGameHall());

            // activateYGameHall reads AutoFightUtils' state rather than isLauch, so an earlier
            // setFromYGameHall also counts, and it is read before deleteByYStart runs. With no
            // saved id, the file path is queried with -10086.
            CheckYGameInstallResult result = new CheckYGameInstallResult();
            result.setInstalledApk(isInstalledApk);
            result.setDownloadedApk(isDownload);
            result.setActivateYGameHall(AutoFightUtils.getInstance().isFromYGameHall());
            result.setDownloadUrl(update_url);
            result.setLocalApkFilePath(PRDownloader.queryDownloadFilePathFromDb(id));
            AutoFightUtils.getInstance().deleteByYStart();
            return result;
        } catch (Exception e) {
            e.printStackTrace();

            Logger.i("CheckYGameHallPresenter: " + e.getMessage());
            // View calls are posted to the main handler; the method then falls through to return
            // null, so onRefreshUi does nothing.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getView().showToast("检查插件异常");
                    getView().dismissAllDialogs();
                }
            });
            AutoFightUtils.getInstance().deleteByYStart();
        }
        return null;
    }

    @Override
    public void onProgressChange(int progress, int max) {

    }

    @Override
    public void onPrepare() {
        getView().showProgressDialog(null, null, -1, -1, -1, false);
    }

    /**
     * Branches in order: neither installed nor downloaded sends the update URL; downloaded but not
     * installed sends the local file path; installed but not launched from the hall calls
     * onLaunchNotFromYGameHall; otherwise onCheckSuccess. For example, installed true, downloaded
     * false and activate true reaches onCheckSuccess, since the first two branches need installed
     * to be false.
     */
    @Override
    public void onRefreshUi(ICounterpartHangUpView iHomeView, CheckYGameInstallResult checkYGameInstallResult) {
        if (checkYGameInstallResult != null) {
            boolean downloadedApk = checkYGameInstallResult.isDownloadedApk();
            boolean installedApk = checkYGameInstallResult.isInstalledApk();
            boolean activateYGameHall = checkYGameInstallResult.isActivateYGameHall();

            Logger.i("downloadedApk = " + downloadedApk);
            Logger.i("installedApk = " + installedApk);
            Logger.i("activateYGameHall = " + activateYGameHall);

            if (!installedApk && !downloadedApk) {
                iHomeView.onYGameHallNotDownload(checkYGameInstallResult.getDownloadUrl());
            } else if (downloadedApk && !installedApk) {
                Logger.i("LocalApkFilePath === " + checkYGameInstallResult.getLocalApkFilePath());
                iHomeView.onYGameHallNotInstalled(checkYGameInstallResult.getLocalApkFilePath());
            } else if (!activateYGameHall) {
                iHomeView.onLaunchNotFromYGameHall();
            } else {
                iHomeView.onCheckSuccess();
            }
        }
    }
}
