/*
 * Plain public fields for one game-guide banner entry.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 游戏攻略
 */
public class CloudGameBannerItem {
    public String icon;
    public String gameName;
    public String descri;
    public String detail;
}
