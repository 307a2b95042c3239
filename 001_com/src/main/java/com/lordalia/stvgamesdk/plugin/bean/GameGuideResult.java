/*
 * Public fields only: one nested guidance with a title, a description and an image URL, all null
 * when absent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏介绍
 */
public class GameGuideResult {
    public AppGuidance appGuidance;

    public static class AppGuidance {
        public String title;
        public String description;
        public String imageUrl;
    }
}
