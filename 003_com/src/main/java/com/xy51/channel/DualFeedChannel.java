/*
 * Keeps one process-wide registry from names to MessageServer instances, so each side can look up
 * the other's receiver by name.
 */
package com.xy51.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的双向消息通道：宿主注册 "msg_host_server"，插件注册 "msg_plugin_server"，
 * 双方按名字取到对方的 MessageServer 后互发消息。
 */
public class DualFeedChannel {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DualFeedChannel mInstance;

    /**
     * A plain HashMap, which is why addServer and getServer are synchronized.
     */
    private final Map<String, MessageServer> servers = new HashMap<>();

    private DualFeedChannel() {
    }

    public static DualFeedChannel getInstance() {
        if (mInstance == null) {
            synchronized (DualFeedChannel.class) {
                if (mInstance == null) {
                    mInstance = new DualFeedChannel();
                }
            }
        }
        return mInstance;
    }

    /**
     * 同名再次注册时以后注册的为准。
     */
    public synchronized void addServer(String name, MessageServer server) {
        servers.put(name, server);
    }

    /**
     * 对方尚未注册时返回 null。
     */
    public synchronized MessageServer getServer(String name) {
        return servers.get(name);
    }
}
