/*
 * Opens the mobile QQ group-join flow by appending the group key to a fixed URI and starting it
 * from Launcher.activity.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * 通过手机 QQ 加入官方 QQ 群
 */
public class QQUtil {

    private static final String JOIN_GROUP_URI = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    /**
     * @param key 群的 key（配置 customQqKey）
     * @return 是否已调起手机 QQ；未安装时提示
     */
    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JOIN_GROUP_URI + key));
        // NEW_TASK lets the handling app start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Launcher.activity must be set before this call.
            Launcher.activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(Launcher.activity, "未安装手机QQ或安装的版本不支持");
            return false;
        }
    }
}
