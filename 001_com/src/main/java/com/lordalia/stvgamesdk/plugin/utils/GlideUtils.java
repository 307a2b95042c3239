/*
 * Loads an image URL into an ImageView with Glide, tying the request to the given context.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
