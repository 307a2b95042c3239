package com.lordalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xy51.yts.stream.R;

/**
 * 启动闪屏：显示 SPLASH_TIME 毫秒后自动隐藏，并回调 TimeOutListener。
 */
public class SplashView extends ImageView {
    private static final long SPLASH_TIME = 3 * 1000;
    private TimeOutListener timeOutListener;

    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            if (timeOutListener != null) {
                timeOutListener.onFinish();
            }
        }
    };

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setImageResource(R.drawable.cloud_splash);
    }

    public void setTimeOutListener(TimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            postDelayed(timeOut, SPLASH_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(timeOut);
        super.onDetachedFromWindow();
    }

    public interface TimeOutListener {
        void onFinish();
    }
}
