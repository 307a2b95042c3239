/*
 * One downloadable resource of a sub-package, stored as a database row through its LitePalSupport
 * base so that download and unzip progress persist. groupId ties the row to its group, and the two
 * status setters record each stage.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.xy51.litepal.crud.LitePalSupport;

/**
 * 分包中的一个资源，下载、解压进度存于 LitePal（表 reslistsentity，按 groupid、resmd5 查询）。
 * downloadStatus、unzipStatus：1 进行中，2 完成。resSize 如 "12.5MB"。
 */
public class ResListsEntity extends LitePalSupport {
    private int groupId;
    private String resUrl;
    private String resMd5;
    /**
     * Kept as text with its unit, such as "12.5MB", so it must be parsed before sizes are
     * compared.
     */
    private String resSize;
    private int downloadStatus;
    private int unzipStatus;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getResMd5() {
        return resMd5;
    }

    public String getResSize() {
        return resSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getUnzipStatus() {
        return unzipStatus;
    }

    public void setUnzipStatus(int unzipStatus) {
        this.unzipStatus = unzipStatus;
    }
}
