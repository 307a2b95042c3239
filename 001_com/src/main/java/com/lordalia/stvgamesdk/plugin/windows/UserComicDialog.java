/*
 * Reuses the web activity dialog unchanged, except for its fallback title and the mainConfig key
 * whose entry supplies the page URL and title.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/**
 * 动漫大礼包：在网页中打开在线参数 "meetacg" 配置的活动页面。
 */
public class UserComicDialog extends UserMallDialog {

    public UserComicDialog(Context context) {
        super(context);
    }

    @Override
    protected String getDefaultTitle() {
        return "动漫大礼包";
    }

    @Override
    protected String getConfigKey() {
        return "meetacg";
    }
}
