package com.xy51.channel;

import android.os.Bundle;

/**
 * 消息服务：宿主与插件各注册一个，对方通过 DualFeedChannel 取到后直接投递 Bundle。
 */
public interface MessageServer {

    void onMessage(Bundle message);
}
