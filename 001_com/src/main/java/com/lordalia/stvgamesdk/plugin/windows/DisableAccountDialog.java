/*
 * A bare platform Dialog that adds nothing beyond passing the context to its parent.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;

/**
 * 账户封停提示。Launcher 只在退出时关闭它，仓库中没有打开它的地方。
 */
public class DisableAccountDialog extends Dialog {

    public DisableAccountDialog(Context context) {
        super(context);
    }
}
