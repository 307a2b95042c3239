/*
 * A SurfaceView that listens to its own holder and hands the surface to one of two decoders,
 * chosen by CloudAppConfig.DECODE_TYPE. With type 0 the surface lifecycle drives MediaCodecUtil:
 * creation initialises the codec on the surface and destruction releases it. Any other type passes
 * the surface to native code through setSurface and leaves releasing to that side.
 */
package com.eldero.cas.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldero.cas.common.CloudAppConfig;
import com.eldero.cas.service.MediaCodecUtil;
import com.eldero.cas.utils.LogUtils;

/**
 * @ClassName: CasVideoSurface
 */
public class CasVideoSurface extends SurfaceView implements SurfaceHolder.Callback {

    public static final String TAG = CasVideoSurface.class.getName();

    public CasVideoSurface(Context context) {
        super(context);
        // Each constructor registers the callback, so the lifecycle methods fire however the view
        // is built.
        this.getHolder().addCallback(this);
    }

    public CasVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.getHolder().addCallback(this);
    }

    public CasVideoSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.getHolder().addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size changes are only logged; the codec keeps the size it read at creation.
        LogUtils.d(TAG, "surfaceChanged: ");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.d(TAG, "surfaceCreated: ");
        // Zero selects Java hardware decoding; any other value routes the surface to native code.
        if (CloudAppConfig.DECODE_TYPE == 0) {
            MediaCodecUtil.getInstance().initCodec(holder);
        } else {
            // native_method
            setSurface(holder.getSurface());
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.d(TAG, "surfaceDestroyed: ");
        if (CloudAppConfig.DECODE_TYPE == 0) {
            // Release runs only for type 0, matching where initCodec ran; if no instance exists,
            // getInstance creates one here and then releases it.
            MediaCodecUtil.getInstance().release();
        }
    }

    //jni 设置 显示窗口
    public native void setSurface(Surface surface);

}
