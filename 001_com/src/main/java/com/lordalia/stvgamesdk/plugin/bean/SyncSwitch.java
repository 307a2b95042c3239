package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.Launcher;

import java.util.List;

/**
 * 按在线配置的渠道列表决定功能是否对当前渠道开放
 */
public class SyncSwitch {

    /**
     * True when the list holds "all" or the current channel.
     */
    public static boolean isAllow(List<String> allowChannels) {
        return allowChannels.contains("all") || allowChannels.contains(Launcher.mChannel);
    }
}
