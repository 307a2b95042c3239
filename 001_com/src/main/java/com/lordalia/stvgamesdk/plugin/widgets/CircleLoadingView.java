/*
 * Draws a 270-degree stroked arc whose start angle a self-posting Runnable advances while mRunning
 * is true. start posts the Runnable once, and each run moves the angle 10 degrees and posts itself
 * again after 16 ms. stop, or detaching from the window, clears the flag and any pending callback,
 * after which onDraw draws nothing.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner: an arc that turns round the view's centre between start() and stop().
 */
public class CircleLoadingView extends View {
    private static final long FRAME_DELAY = 16;
    private static final int DEGREES_PER_FRAME = 10;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mStartAngle;
    private boolean mRunning;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle between 0 and 350; a full turn takes 36 frames, about 0.6
            // s at 16 ms per frame.
            mStartAngle = (mStartAngle + DEGREES_PER_FRAME) % 360;
            invalidate();
            if (mRunning) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void start() {
        // The guard keeps a second start from posting another Runnable, which would double the
        // speed.
        if (!mRunning) {
            mRunning = true;
            post(mTurn);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTurn);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the shorter side, but at least 2 px; for example, a size of 100
        // gives 10.
        float stroke = Math.max(2f, size / 10f);
        mPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        // Insetting by the stroke keeps the whole stroke inside the view: for 100x100 and stroke
        // 10, the oval spans 10 to 90.
        mOval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(mOval, mStartAngle, 270, false, mPaint);
    }
}
