package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The small spinner shown over a QR code while it loads; it draws like CircleLoadingView.
 */
public class LoadingViewSmall extends CircleLoadingView {

    public LoadingViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
