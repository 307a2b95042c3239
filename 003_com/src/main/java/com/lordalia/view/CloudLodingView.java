/*
 * Loading indicator that inflates its layout into itself and starts hidden. start and stop only
 * set visibility, so calling either one again has no further effect.
 */
package com.lordalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xy51.yts.stream.R;

/**
 * 云游戏加载中：start() 显示，stop() 隐藏。
 */
public class CloudLodingView extends LinearLayout {

    public CloudLodingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_cloud_loading, this, true);
        setVisibility(GONE);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }
}
