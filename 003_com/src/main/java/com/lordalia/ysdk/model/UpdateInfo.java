package com.lordalia.ysdk.model;

/**
 * 应用更新检查的结果：isUpdate 为 "Y" 时有新版本，isForce 为 "1" 时强制更新，note 为 URL 编码的更新说明。
 */
public class UpdateInfo {

    private String isUpdate;
    private String isForce;
    private String note;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getNote() {
        return note;
    }
}
