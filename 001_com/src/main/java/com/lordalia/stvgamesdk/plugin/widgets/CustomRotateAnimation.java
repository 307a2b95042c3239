package com.lordalia.stvgamesdk.plugin.widgets;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view round its vertical axis through (centerX, centerY), like a card: it turns edge-on
 * at half time and comes back from the other side. The listener hears the interpolated time of
 * every frame, so a caller can change the view's content once it is edge-on (after 0.5).
 */
public class CustomRotateAnimation extends Animation {
    private static final long DURATION = 800;
    private final float mCenterX;
    private final float mCenterY;
    private final boolean mForward;
    private Camera mCamera;
    private InterpolatedTimeListener mListener;

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    /**
     * @param forward true turns left to right, false the other way
     */
    public CustomRotateAnimation(float centerX, float centerY, boolean forward) {
        mCenterX = centerX;
        mCenterY = centerY;
        mForward = forward;
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        mListener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mListener != null) {
            mListener.interpolatedTime(interpolatedTime);
        }
        // 0..90 degrees in the first half, -90..0 in the second, so the text never shows reversed.
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime > 0.5f) {
            degrees -= 180f;
        }
        if (!mForward) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
