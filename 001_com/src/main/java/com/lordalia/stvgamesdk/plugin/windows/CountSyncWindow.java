/*
 * Fills the UserMoreDialog template with its own title, description and config key, and appends a
 * new line with the current account ID to whatever description text it is given.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;

/**
 * 下载手机版：显示在线参数 "downPHGame" 的下载地址二维码，手机扫码打开，并显示当前账号 ID。
 */
public class CountSyncWindow extends UserMoreDialog {

    public CountSyncWindow(Context context) {
        super(context);
    }

    @Override
    protected String getDefaultTitle() {
        return "下载手机版";
    }

    @Override
    protected String getDefaultDesc() {
        return "扫码下载手机版，使用当前账号登录，进度同步";
    }

    @Override
    protected String getConfigKey() {
        return "downPHGame";
    }

    @Override
    protected String getDescText(String desc) {
        return desc + "\nID：" + InitInfo.getXyCloudUsername(mContext);
    }
}
