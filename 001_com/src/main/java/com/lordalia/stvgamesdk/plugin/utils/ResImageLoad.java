/*
 * Singleton that sets a drawable resource on an ImageView; it touches the view directly, so it
 * must be called on the UI thread.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.widget.ImageView;

/**
 * 显示本地资源图片
 */
public class ResImageLoad {

    private static ResImageLoad instance;

    public static synchronized ResImageLoad getInstance() {
        if (instance == null) {
            instance = new ResImageLoad();
        }
        return instance;
    }

    public void displayImage(ImageView imageView, int drawableId) {
        imageView.setImageResource(drawableId);
    }
}
