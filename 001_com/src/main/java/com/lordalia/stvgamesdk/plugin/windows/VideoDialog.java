/*
 * Declares a plain dialog subclass that only passes its context to Dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;

/**
 * 视频广告弹框。UserLogin 只声明了字段，仓库中没有打开它的地方。
 */
public class VideoDialog extends Dialog {

    public VideoDialog(Context context) {
        super(context);
    }
}
