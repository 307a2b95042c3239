/*
 * Mutable holder for what a check of the Y game hall app found: three flags plus a download URL
 * and a local APK path. Each field has its own getter and setter and nothing links them, so any
 * mix can be set.
 */
package com.lordalia.stvgamesdk.plugin.m.model;

/**
 * 小Y游戏大厅的检查结果
 */
public class CheckYGameInstallResult {
    /**
     * Flags start false and strings null, so an unfilled result reads as not installed, not
     * downloaded and not activated.
     */
    private boolean installedApk;
    private boolean downloadedApk;
    private boolean activateYGameHall;
    private String downloadUrl;
    private String localApkFilePath;

    public boolean isInstalledApk() {
        return installedApk;
    }

    public void setInstalledApk(boolean installedApk) {
        this.installedApk = installedApk;
    }

    public boolean isDownloadedApk() {
        return downloadedApk;
    }

    public void setDownloadedApk(boolean downloadedApk) {
        this.downloadedApk = downloadedApk;
    }

    public boolean isActivateYGameHall() {
        return activateYGameHall;
    }

    public void setActivateYGameHall(boolean activateYGameHall) {
        this.activateYGameHall = activateYGameHall;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLocalApkFilePath() {
        return localApkFilePath;
    }

    public void setLocalApkFilePath(String localApkFilePath) {
        this.localApkFilePath = localApkFilePath;
    }
}
