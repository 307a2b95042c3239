/*
 * Describes one carousel page by drawable resource ids. The one-argument constructor leaves
 * pointDrawableId at 0 and desc at null, and only the image id and the text have getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 轮播图的一页：图片，及可选的页码指示图和说明文字
 */
public class ScrollImageBean {
    private int drawableId;
    private int pointDrawableId;
    private String desc;

    public ScrollImageBean(int drawableId) {
        this.drawableId = drawableId;
    }

    public ScrollImageBean(int drawableId, int pointDrawableId, String desc) {
        this.drawableId = drawableId;
        this.pointDrawableId = pointDrawableId;
        this.desc = desc;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getDesc() {
        return desc;
    }
}
