/*
 * Read-only pair built by RetrofitManager's Gson converter from the data of an update-check
 * answer.
 */
package com.lordalia.stvgamesdk.plugin.m.model;

/**
 * 小Y游戏大厅的更新信息：isUpdate "Y" 表示有更新，updateUrl 经过 URL 编码
 */
public class YGameHallDownloadInfo {
    private String isUpdate;
    private String updateUrl;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
