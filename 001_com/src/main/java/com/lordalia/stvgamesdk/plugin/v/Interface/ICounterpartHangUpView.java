/*
 * View contract with output helpers (toast, progress dialog, dismiss) and outcome callbacks for a
 * missing download, an uninstalled local APK, a launch from elsewhere, and success.
 */
package com.lordalia.stvgamesdk.plugin.v.Interface;

/**
 * 副本挂机前检查小Y游戏大厅的界面
 */
public interface ICounterpartHangUpView {
    void showToast(String msg);

    void dismissAllDialogs();

    void showProgressDialog(String title, String message, int progress, int max, int style, boolean cancelable);

    void onYGameHallNotDownload(String downloadUrl);

    void onYGameHallNotInstalled(String localApkFilePath);

    void onLaunchNotFromYGameHall();

    void onCheckSuccess();
}
