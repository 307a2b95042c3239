/*
 * Full-screen image that starts with a bundled picture. When attached while visible, it asks
 * SplashLoader for the configured image and hides itself after three seconds, then calls the
 * listener. Detaching cancels the timer, so the listener fires only if the view stays attached for
 * the full delay.
 */
package com.lordalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lordalia.ysdk.business.SplashLoader;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.xy51.yts.stream.R;

/**
 * 启动闪屏（图片由 SplashLoader 给出）：显示 SPLASH_TIME 毫秒后自动隐藏，并回调 TimeOutListener。
 */
public class SplashView extends ImageView {
    /**
     * 3 × 1000 = 3000 ms on screen.
     */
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
        // A view that is already hidden when attached gets no image load and no timer, so its
        // listener is never called.
        if (getVisibility() == VISIBLE) {
            // 服务器配置的闪屏图（已缓存时）替换默认图，并在后台为下次启动更新
            SplashLoader.getInstance(getContext(), getContext().getFilesDir().getAbsolutePath())
                    .setImage(this, String.valueOf(ApiConstant.getAppid(getContext())), ChannelUtils.getXiaoYSDKChannel(getContext()));
            postDelayed(timeOut, SPLASH_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is removed before super, so a detached view never runs the hide step.
        removeCallbacks(timeOut);
        super.onDetachedFromWindow();
    }

    public interface TimeOutListener {
        void onFinish();
    }
}
