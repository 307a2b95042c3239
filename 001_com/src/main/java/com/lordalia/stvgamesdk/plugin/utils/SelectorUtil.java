/*
 * Builds backgrounds in code: GradientDrawables with uniform or per-corner radii, fill and stroke,
 * and a StateListDrawable that picks among them by button state. Sizes are pixels, and
 * getBgSelector scales its radius through DisplayHelper.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成的圆角背景与按钮状态背景
 */
public class SelectorUtil {

    public static GradientDrawable getDrawable(int radius, int fillColor) {
        // The stroke gets width 0 and color 0, which is fully transparent, so no border shows.
        return getDrawable(radius, fillColor, 0, 0);
    }

    public static GradientDrawable getDrawable(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 四个角分别设置圆角：左上、右上、右下、左下
     */
    public static GradientDrawable getDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft,
                                               int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadii takes eight values, an x and y radius per corner going clockwise from
        // top-left; each corner repeats its value so it is circular.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 按钮背景：按下和获得焦点时为黄色，平时为半透明白色
     */
    public static StateListDrawable getBgSelector(Context context) {
        int radius = DisplayHelper.getInstance(context).getSizeByMinWidth(12);
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first matching state, so pressed wins over focused and the
        // empty catch-all must be added last.
        selector.addState(new int[]{android.R.attr.state_pressed}, getDrawable(radius, Color.parseColor("#FFE600")));
        selector.addState(new int[]{android.R.attr.state_focused}, getDrawable(radius, Color.parseColor("#FFE600")));
        selector.addState(new int[]{}, getDrawable(radius, Color.parseColor("#33FFFFFF")));
        return selector;
    }
}
