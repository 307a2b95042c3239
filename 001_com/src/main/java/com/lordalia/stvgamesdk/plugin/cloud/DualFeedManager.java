/*
 * Links the plugin and its host through DualFeedChannel, which holds named MessageServer objects.
 * The single instance registers itself as msg_plugin_server and gives each incoming Bundle to the
 * listener from its first creation. Outgoing Bundles go to msg_host_server, or to
 * PlayerViewManager when that server was absent.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.cloud.listener.OnBundleMsgListener;
import com.xy51.channel.DualFeedChannel;
import com.xy51.channel.MessageServer;

public class DualFeedManager implements MessageServer {

    private static volatile DualFeedManager mInstance;

    private OnBundleMsgListener listener;

    private MessageServer messageServer;

    private DualFeedManager(OnBundleMsgListener l) {
        listener = l;
        DualFeedChannel.getInstance().addServer("msg_plugin_server", this);
        // Looked up once, so a host server registered later is not picked up.
        messageServer = DualFeedChannel.getInstance().getServer("msg_host_server");
    }

    /**
     * Only the first call's listener is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static DualFeedManager getInstance(OnBundleMsgListener l) {
        if (mInstance == null) {
            synchronized (DualFeedManager.class) {
                if (mInstance == null) {
                    mInstance = new DualFeedManager(l);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onMessage(Bundle message) {
        if (listener != null) {
            listener.onMessageReceive(message);
        }
    }

    public void sendMessage(int code) {
        Bundle bundle = new Bundle();
        // Wraps a bare code as an int under the key "type".
        bundle.putInt("type", code);
        sendMessage(bundle);
    }

    // 向游戏发送消息：宿主注册了播流端消息服务时交给它，否则交给插件自己的播放窗口
    public void sendMessage(Bundle bundle) {
        if (messageServer != null) {
            messageServer.onMessage(bundle);
            return;
        }
        PlayerViewManager.getInstance().onBusinessMessage(bundle);
    }
}
