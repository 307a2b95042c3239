package com.privilin.hmcp.virtual.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.listeners.HmVirtualViewListener;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): base of the on-screen keys and sticks.
 * Not an Android view: the SDK's overlay draws each one on its canvas and hands it the touches.
 * The bean's size is for a screen 1920 px wide (times the bean's scale) and its position is the
 * centre as a fraction of the screen; the view keeps x, y (top left), width and height in pixels,
 * stays on screen, and writes a moved centre back into the bean.
 */
public abstract class HmBaseVirtualView {
    /** longest press (ms) that still counts as a click in edit mode */
    protected static final long INTERVAL = 300;
    private static final float DESIGN_WIDTH = 1920f;

    protected final String TAG = getClass().getSimpleName();
    protected Context mCtx;
    protected HmVirtualViewBean viewBean;
    protected HmVirtualViewListener viewListener;
    protected int sourceType;
    /** the bean gave a usable size: only then is the view drawn and touched */
    protected boolean isRight;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected Rect mRect = new Rect();
    protected boolean isPressed;
    protected int nowPointID = -1;
    protected long downTime;
    protected float downX;
    protected float downY;
    protected float lastX;
    protected float lastY;
    /** selected in the editor */
    protected boolean isEditMode;
    /** the picture drawBitmapAnim draws */
    protected Bitmap bitmap;
    protected Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Paint rockerCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected HmVirtualAlignLinesHelper mHmVirtualAlignLinesHelper = new HmVirtualAlignLinesHelper();

    public HmBaseVirtualView(HmVirtualViewBean bean, Context context, HmVirtualViewListener listener, int sourceType) {
        this.viewBean = bean;
        this.mCtx = context;
        this.viewListener = listener;
        this.sourceType = sourceType;
        rockerCenterTextPaint.setColor(Color.WHITE);
        rockerCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        rockerCenterTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        if (bean != null && bean.getPosition() != null) {
            resize();
            isRight = width > 0 && height > 0;
        }
    }

    public HmVirtualViewBean getViewBean() {
        return viewBean;
    }

    /** true: the view is not usable and the subclass draws nothing */
    public boolean draw(Canvas canvas) {
        return !isRight;
    }

    /** true: the view is not usable and the subclass ignores the touch */
    public boolean onTouchEvent(MotionEvent event) {
        return !isRight;
    }

    public void changeScale(float newScale) {
        viewBean.setScale(newScale);
        resize();
    }

    /** the screen size changed: size and place the view again from its bean */
    public void notifyBaseScale() {
        resize();
    }

    public void changeName(String name) {
        viewBean.setName(name);
    }

    public void enterEditMode() {
        isEditMode = true;
    }

    public void exitEditMode() {
        isEditMode = false;
    }

    /** keeps the view on screen */
    protected void checkPosition() {
        DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
        x = Math.max(0, Math.min(x, dm.widthPixels - width));
        y = Math.max(0, Math.min(y, dm.heightPixels - height));
    }

    /** sets the touch area to the view and stores its centre in the bean */
    protected void updateRect() {
        mRect.set(x, y, x + width, y + height);
        DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
        viewBean.getPosition().setX((x + width / 2.0) / dm.widthPixels);
        viewBean.getPosition().setY((y + height / 2.0) / dm.heightPixels);
    }

    /** draws bitmap at the view, gently growing and shrinking once a second (edit mode) */
    protected void drawBitmapAnim(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float factor = 1f + 0.05f * (float) Math.sin(SystemClock.uptimeMillis() % 1000 / 1000.0 * 2 * Math.PI);
        canvas.save();
        canvas.scale(factor, factor, x + width / 2f, y + height / 2f);
        canvas.drawBitmap(bitmap, x, y, mBitmapPaint);
        canvas.restore();
    }

    private void resize() {
        DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
        HmVirtualViewBean.PositionDTO position = viewBean.getPosition();
        float ratio = dm.widthPixels / DESIGN_WIDTH * viewBean.getScale();
        width = (int) (position.getW() * ratio);
        height = (int) (position.getH() * ratio);
        x = (int) (position.getX() * dm.widthPixels - width / 2f);
        y = (int) (position.getY() * dm.heightPixels - height / 2f);
        checkPosition();
        updateRect();
    }
}
