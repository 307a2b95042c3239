/*
 * Starts an external QR scanner through the SCAN action with QR_CODE_MODE, and shows a toast when
 * no app handles it.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * 扫码（同步登录时扫描电视上的二维码）：调起支持 ZXing 扫码协议的扫码应用
 */
public class ScannerUtil {

    /**
     * The scan result comes back to the activity's onActivityResult under this request code.
     */
    public static final int REQUEST_CODE_SCAN = 0x5C;

    public static void intentScanner(Activity activity) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "未找到扫码应用");
        }
    }
}
