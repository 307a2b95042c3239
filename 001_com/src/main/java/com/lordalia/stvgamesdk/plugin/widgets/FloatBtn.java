package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The float menu button; its look is the background the float window sets.
 */
public class FloatBtn extends ImageButton {

    public FloatBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
