/*
 * Decodes a drawable resource into a Bitmap with BitmapFactory, which returns null when the
 * resource cannot be decoded.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtil {

    public static Bitmap createBitmapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
