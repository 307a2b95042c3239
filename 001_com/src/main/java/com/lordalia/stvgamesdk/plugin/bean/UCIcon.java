/*
 * Holds the image address of one avatar that can be picked in the user center.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 用户中心可选的头像
 */
public class UCIcon {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
