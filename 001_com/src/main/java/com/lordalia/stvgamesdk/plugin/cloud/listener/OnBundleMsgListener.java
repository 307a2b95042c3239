package com.lordalia.stvgamesdk.plugin.cloud.listener;

import android.os.Bundle;

/**
 * 宿主（播流端）发给插件的消息，Bundle 的 "type" 为消息码
 */
public interface OnBundleMsgListener {
    void onMessageReceive(Bundle message);
}
