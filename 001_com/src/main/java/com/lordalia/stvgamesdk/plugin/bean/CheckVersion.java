/*
 * Read-only update answer: string flags, a URL, an int type, a checksum, a size, a package type
 * and a list of sub-packages. The flags are strings, so callers compare text, not booleans.
 * subPackList is null rather than empty when absent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 检查更新的结果：isUpdate "Y" 表示有更新，updateUrl 经过 URL 编码；isForce "1" 为强制更新；
 * subPackList 为分包资源
 */
public class CheckVersion {
    private String isUpdate;
    private String updateUrl;
    private int updateType;
    private String isForce;
    private String md5;
    private String size;
    private String packType;
    private List<SubPackListEntity> subPackList;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public String getPackType() {
        return packType;
    }

    public List<SubPackListEntity> getSubPackList() {
        return subPackList;
    }
}
