/*
 * Read-only record of one sidebar entry: a status string, an open flag, a sort order, text and
 * image fields, and four string lists for allowed and ignored channels, device platforms and
 * system platforms. This class has no matching logic of its own; it only carries the values. Any
 * list missing from the config stays null, not empty, so iterating it needs a null check.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 侧边栏（用户中心）一个条目的在线配置，取自在线参数 "mainConfig"。status "open" 且渠道、设备、系统
 * 都匹配时条目可用（"all" 匹配任意值）；open 为非手机端是否展示，sort 为排列顺序。
 */
public class MainConfig {
    private String status;
    private boolean open;
    /**
     * An int that reads 0 when absent, so entries without a sort value all tie at 0.
     */
    private int sort;
    private String title;
    private String describe;
    private String downloadUrl;
    private String recomm;
    private String recommImg;
    private List<String> allowChannels;
    private List<String> ignoreChannels;
    private List<String> devicePlatform;
    private List<String> systemPlatform;

    public String getStatus() {
        return status;
    }

    public boolean isOpen() {
        return open;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRecomm() {
        return recomm;
    }

    public String getRecommImg() {
        return recommImg;
    }

    public List<String> getAllowChannels() {
        return allowChannels;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }

    public List<String> getDevicePlatform() {
        return devicePlatform;
    }

    public List<String> getSystemPlatform() {
        return systemPlatform;
    }

    /**
     * Prints every field, including whole lists, so the output grows with list length.
     */
    @Override
    public String toString() {
        return "MainConfig{" +
                "status='" + status + '\'' +
                ", open=" + open +
                ", sort=" + sort +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", recomm='" + recomm + '\'' +
                ", recommImg='" + recommImg + '\'' +
                ", allowChannels=" + allowChannels +
                ", ignoreChannels=" + ignoreChannels +
                ", devicePlatform=" + devicePlatform +
                ", systemPlatform=" + systemPlatform +
                '}';
    }
}
