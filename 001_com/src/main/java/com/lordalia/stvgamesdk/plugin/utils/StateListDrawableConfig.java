/*
 * Builds a StateListDrawable from three rounded GradientDrawables that share one fill, corner
 * radius and border width and differ only in border colour. The Builder collects these values, and
 * build() passes the Builder to the private constructor. The constructor then asks the Builder to
 * create one drawable per state.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 由 Builder 配置的状态背景：同一底色，按下/焦点/平时三种边框颜色。
 */
public class StateListDrawableConfig {

    private final StateListDrawable stateListDrawable;

    private StateListDrawableConfig(Builder builder) {
        stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so pressed is checked before
        // focused. The empty set, added last, is the fallback; adding it first would hide the
        // other two.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, builder.create(builder.borderPressedColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, builder.create(builder.borderFocusedColor));
        stateListDrawable.addState(new int[]{}, builder.create(builder.borderNormalColor));
    }

    public StateListDrawable getStateListDrawable() {
        return stateListDrawable;
    }

    public static class Builder {
        private final int radius;
        private int bg;
        /**
         * Fields never set keep the int default 0 and are passed to SelectorUtil as 0.
         */
        private int borderWidth;
        private int borderNormalColor;
        private int borderFocusedColor;
        private int borderPressedColor;

        public Builder(Context context) {
            // The corner radius is fixed once, here, from DisplayHelper.getSizeByMinWidth(12); no
            // setter changes it.
            radius = DisplayHelper.getInstance(context).getSizeByMinWidth(12);
        }

        public Builder bg(int color) {
            this.bg = color;
            return this;
        }

        public Builder borderWidth(int width) {
            this.borderWidth = width;
            return this;
        }

        public Builder borderNormalColor(int color) {
            this.borderNormalColor = color;
            return this;
        }

        public Builder borderFocusedColor(int color) {
            this.borderFocusedColor = color;
            return this;
        }

        public Builder borderPressedColor(int color) {
            this.borderPressedColor = color;
            return this;
        }

        public StateListDrawableConfig build() {
            return new StateListDrawableConfig(this);
        }

        private GradientDrawable create(int borderColor) {
            return SelectorUtil.getDrawable(radius, bg, borderWidth, borderColor);
        }
    }
}
