/*
 * Draws an on-screen joystick and turns finger drags into direction codes and normalized stick
 * offsets for a listener. initWH sizes the view as a square, loads its bitmaps and sets the ring
 * centre; touch handling then tracks one pointer id, moves the knob through calcAngle, and
 * restores the knob on release. In edit mode the same touches drag the whole control and report
 * taps as clicks instead of sending stick input. The layout state is shared: x, y, width and
 * height come from the base view, and the circle centres, angle and lastDirection are kept here
 * between events.
 */
package com.privilin.hmcp.virtual.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.R;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.listeners.HmVirtualViewListener;

public class HmVirtualHandle extends HmBaseVirtualView {

    /**
     * Direction codes sent to onRockerTouchEvent; DEFAULT means no direction and is what
     * lastDirection returns to after a release.
     */
    public static final int LEFT_BOTTOM = 600;
    public static final int LEFT_TOP = 400;
    public static final int RIGHT_BOTTOM = 800;
    public static final int RIGHT_TOP = 200;
    public static final int LEFT = 500;
    public static final int TOP = 300;
    public static final int RIGHT = 100;
    public static final int BOTTOM = 700;
    public static final int DEFAULT = 0;

    //计算角度
    private int angle;
    //大圆中心点
    private int circleCenterX;
    private int circleCenterY;
    //大圆半径
    private int circleR;
    //小圆中心点
    private int smallCircleCenterX;
    private int smallCircleCenterY;
    //小圆半径
    private int smallCircleR;

    //键盘摇杆：只在方向变化时回调
    private boolean isKeyBoardRocker;

    private Bitmap mInnerBitmap;//小圆图片
    private Bitmap mOuterBitmap;//外方向图片
    private Bitmap mBitmapDown;//背景下
    private Bitmap mBitmapUp;//背景上

    //组初始X 、Y
    private int mInitX;
    private int mInitY;
    /**
     * Direction from the previous calcAngle call, sent as the "previous direction" argument and
     * used to fire keyboard rockers only on a change.
     */
    private int lastDirection = DEFAULT;
    /**
     * Share of the view width taken off the knob's travel radius, so the knob stops short of the
     * ring's edge; a positive config value replaces it.
     */
    private final float CENTER_TO_BOUNDARY_SCALE = 0.1f;
    private float centerToBoundaryScale = CENTER_TO_BOUNDARY_SCALE;

    /**
     * Sizing and bitmap loading run only when the base view marks the bean as usable through
     * isRight; otherwise every bitmap stays null and draw draws nothing.
     */
    public HmVirtualHandle(HmVirtualViewBean bean, Context context, HmVirtualViewListener listener, int sourceType) {
        super(bean, context, listener, sourceType);
        if (!isRight) {
            return;
        }
        initWH();
    }


    /**
     * Called again on every scale change, so it rebuilds all bitmaps at the current size and
     * re-centres the circles each time.
     */
    private void initWH() {
        if (viewBean == null) {
            LogUtils.e(TAG, " initWH failed");
            return;
        }
        // The joystick maths uses width alone as the diameter, so a non-square bean is forced
        // square by copying width into height, then clamped and given a new hit rect.
        if (width != height) {
            LogUtils.e(TAG, " handle error width != height  give width to height");
            height = width;
            checkPosition();
            updateRect();
        }
        String smallCircleMd5 = null;
        String bigCircleMd5 = null;
        String keyDownMd5;
        String keyStartMd5;
        //全局配置
        HmVirtualLayoutBean layoutBean = HmVirtualDeviceManager.get().getLayoutBean();
        if (layoutBean != null) {
            HmVirtualLayoutBean.ConfigDTO config = layoutBean.getConfig();
            if (config != null) {
                smallCircleMd5 = config.getPic_rocker_center_MD5();
                bigCircleMd5 = config.getPic_rocker_direction_MD5();
                float value = config.getCenterToBoundaryScale();
                // A zero or negative config value leaves centerToBoundaryScale as it was, which is
                // the default on the first call or a value taken earlier.
                if (value > 0) {
                    centerToBoundaryScale = value;
                    LogUtils.e(TAG, " centerToBoundaryScale value is " + value);
                }
            }
        }
        //当前view
        keyDownMd5 = viewBean.getPicSelectedMD5();
        keyStartMd5 = viewBean.getPicUnselectedMD5();
        // The knob is one fifth of the view size; with width 200 it is requested at 40 by 40, and
        // its width later sets smallCircleR.
        mInnerBitmap = HmVirtualDeviceUtils.getBitmap(mCtx, smallCircleMd5, R.mipmap.hm_vir_rocker_inner, width / 5, height / 5);
        mOuterBitmap = HmVirtualDeviceUtils.getBitmap(mCtx, bigCircleMd5, R.mipmap.hm_vir_rocker_outer_direction, width, height);
        // Key types 6 and 7 also mark the rocker as a keyboard rocker; type 3 ignores the MD5
        // images and uses built-in pictures only; any other type leaves mBitmapDown unset, and
        // draw then skips the control.
        switch (viewBean.getKeyType()) {
            case 6:
            case 7:
                isKeyBoardRocker = true;
                mBitmapDown = HmVirtualDeviceUtils.getBitmap(mCtx, keyDownMd5, R.mipmap.hm_vir_rocker_down, width, height);
                mBitmapUp = HmVirtualDeviceUtils.getBitmap(mCtx, keyStartMd5, R.mipmap.hm_vir_rocker_up, width, height);
                break;
            case 4:
                mBitmapDown = HmVirtualDeviceUtils.getBitmap(mCtx, keyDownMd5, R.mipmap.hm_vir_rocker_down, width, height);
                mBitmapUp = HmVirtualDeviceUtils.getBitmap(mCtx, keyStartMd5, R.mipmap.hm_vir_rocker_l_up, width, height);
                break;
            case 5:
                mBitmapDown = HmVirtualDeviceUtils.getBitmap(mCtx, keyDownMd5, R.mipmap.hm_vir_rocker_down, width, height);
                mBitmapUp = HmVirtualDeviceUtils.getBitmap(mCtx, keyStartMd5, R.mipmap.hm_vir_rocker_r_up, width, height);
                break;
            case 3:
                mBitmapDown = HmVirtualDeviceUtils.getBitmapByImgID(mCtx, R.mipmap.hm_vir_rocker_direction_down,
                        width, height);
                mBitmapUp = HmVirtualDeviceUtils.getBitmapByImgID(mCtx, R.mipmap.hm_vir_rocker_direction_up,
                        width, height);
                mInnerBitmap = HmVirtualDeviceUtils.getBitmapByImgID(mCtx, R.mipmap.hm_vir_rocker_inner,
                        width / 5, height / 5);
                mOuterBitmap = HmVirtualDeviceUtils.getBitmapByImgID(mCtx, R.mipmap.hm_vir_rocker_outer_direction,
                        width, height);
                break;
            default:
                break;
        }
        //位置赋值(中点)
        updateCirclePosition();
    }

    //半径不变的情况下，更新位置-中点
    private void updateCirclePosition() {
        circleR = width / 2;
        // If the knob bitmap failed to load, smallCircleR keeps its old value (zero at first).
        if (mInnerBitmap != null) {
            smallCircleR = mInnerBitmap.getWidth() / 2;
        }
        circleCenterX = x + width / 2;
        circleCenterY = y + height / 2;
        smallCircleCenterX = circleCenterX;
        smallCircleCenterY = circleCenterY;
        mInitX = x;
        mInitY = y;
    }

    /**
     * Undoes the jump made on press when centre reset is on, putting the ring back where it was
     * laid out and the knob at its centre.
     */
    private void resetPosition() {
        x = mInitX;
        y = mInitY;
        circleCenterX = x + width / 2;
        circleCenterY = y + height / 2;
        smallCircleCenterX = circleCenterX;
        smallCircleCenterY = circleCenterY;
    }

    /**
     * With no layout or config this gives 0, which has neither bit set, so centre reset is off.
     */
    private int getXobJoystickCenterResetValue() {
        HmVirtualLayoutBean layoutBean = HmVirtualDeviceManager.get().getLayoutBean();
        if (layoutBean != null) {
            HmVirtualLayoutBean.ConfigDTO config = layoutBean.getConfig();
            if (config != null) {
                return config.getXbox_joystick_center_reset();
            }
        }
        return 0;
    }

    private boolean needCenterReset() {
        int resetValue = getXobJoystickCenterResetValue();
        // bit 0: key type 4, bit 1: key type 5
        if (resetValue < 0) {
            return false;
        }

        // Example: a value of 3 turns reset on for both key types 4 and 5, and 1 turns it on for
        // type 4 only.
        boolean left = (resetValue & 1) != 0;
        boolean right = (resetValue & 2) != 0;
        if (viewBean != null) {
            int keyType = viewBean.getKeyType();
            return left && keyType == 4 || right && keyType == 5;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the base view takes the event, this view reports it as not handled and changes no
        // state.
        if (super.onTouchEvent(event)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new press is taken only while no pointer is tracked and only inside the hit
                // rect, so a second finger on an already held stick is ignored.
                if (!isPressed && HmVirtualDeviceUtils.isInRect(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()), mRect)) {
                    if (HmVirtualDeviceManager.ableVibrator) {
                        HmVirtualDeviceUtils.vibrator(mCtx);
                    }

                    downTime = SystemClock.uptimeMillis();
                    downX = event.getX(event.getActionIndex());
                    downY = event.getY(event.getActionIndex());
                    // With centre reset, the ring jumps under the finger, so the first calcAngle
                    // sees zero offset instead of a jump toward the touch point.
                    if (needCenterReset()) {
                        circleCenterX = (int) downX;
                        circleCenterY = (int) downY;
                        // update left top x y  movement
                        x = circleCenterX - width / 2;
                        y = circleCenterY - height / 2;
                    }
                    nowPointID = event.getPointerId(event.getActionIndex());
                    isPressed = true;
                    HmVirtualDeviceManager.get().addPointID(nowPointID);//记录点位
                    //通过触点位置来操作小圆运动轨迹
                    calcAngle(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));

                    if (HmVirtualDeviceManager.editMode) {
                        lastX = event.getX(event.getActionIndex());
                        lastY = event.getY(event.getActionIndex());
                        mHmVirtualAlignLinesHelper.isMovingState = true;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                mHmVirtualAlignLinesHelper.isMovingState = false;
                // Only a cancel or the tracked pointer's release ends the press. Other fingers
                // lifting are ignored here.
                if (isPressed && (event.getActionMasked() == MotionEvent.ACTION_CANCEL
                        || event.getPointerId(event.getActionIndex()) == nowPointID)) {
                    isPressed = false;

                    smallCircleCenterX = circleCenterX;
                    smallCircleCenterY = circleCenterY;

                    if (needCenterReset()) {
                        resetPosition();
                    }
                    // Names shadow the view's x and y fields; these hold the lift point used only
                    // by the tap test below.
                    float x = event.getX(event.getActionIndex());
                    float y = event.getY(event.getActionIndex());
                    //回调 - 抬起
                    if (viewListener != null) {
                        if (!HmVirtualDeviceManager.editMode) {
                            // Reports the release with action 1, the last direction held, DEFAULT
                            // as the new direction and zero offsets.
                            viewListener.onRockerTouchEvent(1,
                                    viewBean.getKeys(), sourceType,
                                    viewBean.getKeyType(), lastDirection, DEFAULT, 0f, 0f);

                        } else {// 是编辑模式

                            // Counts as a click only if the finger lifted within INTERVAL of the
                            // press and moved under 10 pixels on each axis.
                            if ((SystemClock.uptimeMillis() - downTime) < INTERVAL && Math.abs(x - downX) < 10f && Math.abs(y - downY) < 10f) {
                                viewListener.onClickListener(this);
                            }
                        }
                    }

                    //抬起后方向归零
                    lastDirection = DEFAULT;
                    //移除点
                    HmVirtualDeviceManager.get().removePointID(nowPointID);
                    nowPointID = -1;

                    // After an edit drag the new spot is clamped, the hit rect moved, and the ring
                    // centre and home position set from it.
                    if (HmVirtualDeviceManager.editMode) {//编辑模式下
                        //编辑移动位置
                        checkPosition();
                        updateRect();//更新点击范围
                        updateCirclePosition();
                    }

                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // onViewEdit fires on each move while pressed, in either mode; the 10 pixel move
                // test uses the first pointer of the event against lastX and lastY.
                if (viewListener != null && isPressed) {
                    viewListener.onViewEdit();
                    if (Math.abs(event.getX() - lastX) > 10f || Math.abs(event.getY() - lastY) > 10f) {
                        viewListener.onBtnMoveEvent(this);
                    }

                }

                if (isPressed) {
                    // Only the tracked pointer id drives the stick; moves of other fingers fall
                    // through and return false.
                    for (int i = 0; i < event.getPointerCount(); ++i) {
                        if (event.getPointerId(i) == nowPointID) {
                            //通过触点位置来操作小圆运动轨迹
                            calcAngle(event.getX(i), event.getY(i));

                            // In edit mode the finger delta shifts the whole control and the ring
                            // centre follows; calcAngle still runs here but sends no stick
                            // callbacks in edit mode.
                            if (HmVirtualDeviceManager.editMode) {
                                float xMove = (event.getX(i) - lastX);//计算手指移动了多少
                                float yMove = (event.getY(i) - lastY);
                                this.x += xMove;//大圆的两个点也要随着移动
                                this.y += yMove;
                                lastY = event.getY(i);
                                lastX = event.getX(i);
                                mHmVirtualAlignLinesHelper.updateAlignLinesView(this.x, this.y, width, height);
                                mHmVirtualAlignLinesHelper.isMovingState = true;
                                updateCirclePosition();
                            }

                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    //通过触点位置来操作小圆运动轨迹
    private void calcAngle(float touchX, float touchY) {
        //触点相对大圆中心的角度
        angle = (int) HmVirtualDeviceUtils.getAngle(touchX, touchY, circleCenterX, circleCenterY);
        // Travel radius of the knob centre. Example: width 200 gives circleR 100; with
        // smallCircleR 20 and scale 0.1, maxDistance is 100 - 20 - 20 = 60.
        float maxDistance = (circleR - smallCircleR - (width * centerToBoundaryScale)) ;
        //超出设定的中心边缘范围时，小圆停在边缘上
        if (Math.pow(touchX - circleCenterX, 2) + Math.pow(touchY - circleCenterY, 2) > Math.pow(maxDistance, 2)) {
            touchX = (float) (circleCenterX + maxDistance * Math.cos(Math.toRadians(angle)));
            // Sine is subtracted because screen y grows downward, so the angle here counts
            // counterclockwise from the right as seen on screen.
            touchY = (float) (circleCenterY - maxDistance * Math.sin(Math.toRadians(angle)));
        }
        //小圆动态位置坐标赋值
        smallCircleCenterX = (int) touchX;
        smallCircleCenterY = (int) touchY;

        //判断八方向，通过以上算出来的八个区域的角度范围
        int direction = calcEightDirection();
        //计算当前摇杆端点相对大圆的偏移
        float offsetX = (touchX - circleCenterX) / maxDistance;
        float offsetY = -(touchY - circleCenterY) / maxDistance;//屏幕Y轴向下，取反
        // The clamp keeps each offset in -1 to 1 even after rounding of the int centre.
        if (offsetX < -1) {
            offsetX = -1;
        } else if (offsetX > 1) {
            offsetX = 1;
        }

        if (offsetY < -1) {
            offsetY = -1;
        } else if (offsetY > 1) {
            offsetY = 1;
        }
        //事件回调处理
        if (viewListener != null) {
            if (!HmVirtualDeviceManager.editMode) {
                // Analog rockers report on every call, even with an unchanged direction; keyboard
                // rockers report only when the eight-way sector changes.
                if (!isKeyBoardRocker) {
                    viewListener.onRockerTouchEvent(0,
                            viewBean.getKeys(), sourceType,
                            viewBean.getKeyType(), direction, lastDirection, offsetX, offsetY);

                } else {//键盘摇杆 滑动方向变化时触发
                    if (direction != lastDirection) {
                        viewListener.onRockerTouchEvent(0,
                                viewBean.getKeys(), sourceType,
                                viewBean.getKeyType(), direction, lastDirection, offsetX, offsetY);
                    }
                }
            }
        }
        // Updated in every mode, including edit mode, so the next change test and the release
        // callback see the newest sector.
        lastDirection = direction;
    }

    @Override
    public void changeScale(float newScale) {
        // Rebuilds bitmaps and circle geometry for the new size; the old knob position is
        // discarded.
        super.changeScale(newScale);
        initWH();
    }

    @Override
    public void notifyBaseScale() {
        super.notifyBaseScale();
        initWH();
    }

    //根据角度计算八方向
    public int calcEightDirection() {
        if (angle >= 338 || angle < 23) {
            return RIGHT;
        } else if (angle < 68) {
            return RIGHT_TOP;
        } else if (angle < 113) {
            return TOP;
        } else if (angle < 158) {
            return LEFT_TOP;
        } else if (angle < 203) {
            return LEFT;
        } else if (angle < 248) {
            return LEFT_BOTTOM;
        } else if (angle < 293) {
            return BOTTOM;
        } else {
            return RIGHT_BOTTOM;
        }
    }

    /**
     * Four sectors around the axes. Example: angle 45 is under 46 and gives RIGHT, while 46 gives
     * TOP.
     */
    public int calcFourDirection() {

        if (angle >= 315 || angle < 46) {
            return RIGHT;
        } else if (angle < 136) {
            return TOP;
        } else if (angle < 226) {
            return LEFT;
        } else {
            return BOTTOM;
        }
    }

    @Override
    public boolean draw(Canvas canvas) {
        // When the base view has drawn, this returns false and draws nothing of its own.
        if (super.draw(canvas)) {
            return false;
        }

        if (null == mBitmapDown || mInnerBitmap == null) {
            return false;
        }

        try {
            if (HmVirtualDeviceManager.editMode) {

                // The animated path goes through the base view's bitmap field and drawBitmapAnim;
                // otherwise the up image is drawn still at x, y.
                if (Constants.CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION && !isEditMode) {
                    bitmap = mBitmapUp;
                    drawBitmapAnim(canvas);
                } else {
                    canvas.drawBitmap(mBitmapUp, x, y, mBitmapPaint);
                }
                mHmVirtualAlignLinesHelper.drawAlignLines(canvas);

                // The down image is laid over the up image to show the control is being edited.
                if (isEditMode) {
                    canvas.drawBitmap(mBitmapDown, x, y, mBitmapPaint);
                }
            } else {
                Bitmap bitmap;
                if (isPressed) {
                    bitmap = mBitmapDown;
                } else {
                    bitmap = mBitmapUp;
                }
                canvas.drawBitmap(bitmap, x, y, mBitmapPaint); //画缩小后的图片
                if (isPressed) {
                    // The knob bitmap's top left is its centre minus its radius, so the knob sits
                    // centred on the clamped touch point.
                    canvas.drawBitmap(mInnerBitmap, smallCircleCenterX - smallCircleR, smallCircleCenterY - smallCircleR, mBitmapPaint);
                    drawRockerCenterText(canvas);
                    Matrix matrix = new Matrix();
                    // Rotating by 360 minus angle turns the image counterclockwise by angle
                    // degrees on screen about its own centre; the translate then moves it to the
                    // view's top left.
                    matrix.postRotate(360 - angle, mOuterBitmap.getWidth() / 2f, mOuterBitmap.getHeight() / 2f);
                    matrix.postTranslate(x, y);
                    canvas.drawBitmap(mOuterBitmap, matrix, mBitmapPaint);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "drawHandleError : " + e.getMessage());
        }
        return true;
    }

    private void drawRockerCenterText(Canvas canvas) {
        String data = viewBean == null ? "" : viewBean.getTextRocketCenter();
        if (TextUtils.isEmpty(data)) {
            LogUtils.e(TAG, "drawRockerCenterText failed : data is empty");
            return;
        }
        if (canvas == null) {
            LogUtils.e(TAG, "drawRockerCenterText failed : canvas is null");
            return;
        }


        // Same top left as the knob bitmap in draw, so the text follows the knob.
        int drawX = smallCircleCenterX - smallCircleR;
        int drawY = smallCircleCenterY - smallCircleR;

        int drawTextX = drawX + mInnerBitmap.getWidth() / 2;

        //文字在小圆内居中绘制
        int baseline = (int) (Math.abs(rockerCenterTextPaint.ascent() + rockerCenterTextPaint.descent()) / 2);
        int drawTextY = drawY + mInnerBitmap.getHeight() / 2 + baseline;


        canvas.drawText(data, drawTextX, drawTextY, rockerCenterTextPaint);
    }
}
