/*
 * Shows a small transparent popup button at the left edge of the activity's window, vertically
 * centered, held as one static instance that showFloatMenuBtn creates and shows and
 * dismissFloatMenuBtn removes. Once shown, a main-looper handler checks once per second whether
 * three seconds have passed since lastTouchTime. If so, it slides the button half its width off
 * the edge and fades it to half opacity. resetFloatMenuBtn restarts that idle clock and animates
 * the button back. Tapping the button opens the user center dialog, and on non-phone devices a
 * toast label beside it slides away before the first fade.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.FloatBtn;

/**
 * 左侧菜单按钮
 */

public class FloatMenuBtnPopWindow extends PopupWindow {

    private static final int WEAKEN_DURATION = 300;
    private static final int ANIMATION_DURATION = 3000;
    /**
     * Opacity the button fades to when weakened, and the opacity reset() starts from when
     * restoring it.
     */
    private static final float ALPHA = 0.5f;

    private static final String TAG = "LeftMenuBtnWindow";

    private FloatBtn btn_menu;
    private TextView tv_toast;
    private Context mContext;
    private View contentView;

    private float distancesX;
    private float distancesY;
    private long downTime;
    private int flags;

    /**
     * Kept apart from PopupWindow's own state; isShowing() returns this flag, and the
     * once-per-second idle check stops posting once it is false.
     */
    private boolean isShowing = false;
    /**
     * Turns true only when the weaken animation ends and false only when the reset animation ends,
     * so during either animation it still holds the old value.
     */
    private boolean isWeaken = false;
    private boolean isMoving = false;
    private int screenWidth;
    /**
     * Chooses the slide direction: true moves the button to negative translationX (off the left
     * edge), false moves it to positive.
     */
    private boolean showAtLeft = true;
    /**
     * Single shared instance; dismiss() clears it, so the next showFloatMenuBtn call builds a
     * fresh window instead of reusing this one.
     */
    private static FloatMenuBtnPopWindow leftMenuBtnWindow;
    /**
     * Milliseconds of the last touch that the idle check compares against; the constructor seeds
     * it, so the three seconds count from creation until setLastTouchTime is called.
     */
    private long lastTouchTime = 0;

    // 在3s后弱化左侧菜单
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one handled; show() posts it first and weakenLeftMenu re-posts
            // it, which forms a one-second polling loop.
            if(msg.what == 0) {
                weakenLeftMenu();
            }
        }
    };

    protected FloatMenuBtnPopWindow(Context context){
        super(context);
        mContext = context;

        setAnimationStyle(R.style.windowAnimal);

        // 初始化Window的参数
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_left_menu_btn, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so key input keeps going to the game window rather than to this popup.
        setFocusable(false);
        // Touches on the game outside the button must not dismiss it.
        setOutsideTouchable(false);
        // Fully transparent background, so only the button's own drawable is visible.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(dw);

        int[] realScreenSize = DisplayHelper.getRealScreenSize(context);
        screenWidth = realScreenSize[0];
        initView(contentView);

        lastTouchTime = System.currentTimeMillis();
    }



    private void initView(View rootView){
        btn_menu = (FloatBtn) rootView.findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i(TAG, "------");
            }
        });

        // 这个btn背景 手机和tv端 不同
        if(DensityUtil.isPhone(mContext)){
            btn_menu.setBackgroundResource(SubjectManager.getInstance().getFloatIcon());
        } else {
            btn_menu.setBackgroundResource(R.drawable.float_menu_btn_tv_img);
        }

        tv_toast = (TextView) rootView.findViewById(R.id.tv_toast);

        // 不显示tost
        if(DensityUtil.isPhone(mContext)){
            tv_toast.setVisibility(View.GONE);
        }

        // Focusable in touch mode, so the button can also be selected and clicked with keypad or
        // remote input.
        btn_menu.setFocusable(true);
        btn_menu.setFocusableInTouchMode(true);

        // Replaces the logging listener set above; a click opens the user center with this
        // window's context.
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterDialog.showUserCenter(mContext);
            }
        });

        // The listener returns false for every event and never consumes it, so taps still reach
        // the click listener.
        btn_menu.setOnTouchListener(new MyOnTouchListener());
    }

    private class MyOnTouchListener implements View.OnTouchListener{

        private int lastX, lastY; // 记录移动的最后的位置
        private int downX, downY;

        public MyOnTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            event.getAction();

            return false;
        }
    }

    public void show() {
        if (!isShowing) {
            setContentView(contentView);
            // The context must be an Activity because the popup is anchored to its decor view; the
            // button sits at the left edge, vertically centered, with no offset.
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
            isShowing = true;

            // Starts the idle polling loop one second after showing.
            handler.sendEmptyMessageDelayed(0,1000);
        }
    }

    @Override
    public void dismiss() {
        if(isShowing) {
            super.dismiss();
            // With the static reference cleared and isShowing false, the handler loop ends on its
            // next tick and this object is not shown again.
            leftMenuBtnWindow = null;
            isShowing = false;

            LOG.i(TAG, "dismiss");
        }
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    public boolean isWeaken(){
        return isWeaken;
    }


    /**
     * 如果超过3s 没有触摸，
     * 则弱化左侧按钮
     */
    private void weakenLeftMenu(){
        // Once the window is dismissed, no new message is posted, which ends the loop.
        if(isShowing) {
            long time = System.currentTimeMillis() - lastTouchTime;
            // Integer division: 2999 ms gives 2 and keeps the button as it is, while 3000 ms gives
            // 3 and weakens it. Polling continues after weakening, and weak() returns at once when
            // already weakened.
            if(time/1000 >= 3) {
                weak();
            }
            handler.sendEmptyMessageDelayed(0,1000);
        }
    }

    /**     * 弱化按钮     */
    private void weak() {
        // Does nothing once weakened, while isMoving is set, or before the button view exists.
        if(!isWeaken && !isMoving && btn_menu != null) {

            int width = btn_menu.getWidth();
            // width / 2 is integer division before the float conversion, so a 75 px wide button
            // slides 37 px.
            float tran = width / 2;

            final ObjectAnimator btnMenuTransAnimator = ObjectAnimator.ofFloat(btn_menu, "translationX", 0, showAtLeft ? -tran : tran);
            btnMenuTransAnimator.setDuration(WEAKEN_DURATION);


            final ObjectAnimator btnMenuAlphaAnimator = ObjectAnimator.ofFloat(btn_menu,"alpha", 1, ALPHA);
            btnMenuAlphaAnimator.setDuration(WEAKEN_DURATION);

            final AnimatorSet set = new AnimatorSet();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isWeaken = true;
                }
            });
            // When the toast is visible, it slides out first and its end listener starts the
            // button animation, so the two run one after the other; otherwise the button animates
            // at once.
            ObjectAnimator tvToastAnimator = toastAnima(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tv_toast.setVisibility(View.GONE);
                    set.play(btnMenuTransAnimator).with(btnMenuAlphaAnimator);
                    set.start();
                }
            });
            if (tv_toast.getVisibility() == View.VISIBLE) {
                tvToastAnimator.start();
            } else {
                set.play(btnMenuTransAnimator).with(btnMenuAlphaAnimator);
                set.start();
            }

        }
    }

    private ObjectAnimator toastAnima(AnimatorListenerAdapter animationListener){
        // Slides the toast left by its full width from its current spot, accelerating as it goes.
        ObjectAnimator tvToastAnimator = ObjectAnimator.ofFloat(tv_toast, "translationX", 0, -tv_toast.getWidth());
        tvToastAnimator.setDuration(WEAKEN_DURATION);
        tvToastAnimator.setInterpolator(new AccelerateInterpolator());
        if (animationListener != null) tvToastAnimator.addListener(animationListener);
        return tvToastAnimator;
    }

    private void hideToast() {
        ObjectAnimator tvToastAnimator = toastAnima(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_toast.setVisibility(View.GONE);
            }
        });
        if (tv_toast.getVisibility() == View.VISIBLE) {
            tvToastAnimator.start();
        }
    }

    /**
     * 重置
     */
    private void reset(){
        // 重置
        if(isWeaken) {

            // Uses the same half-width offset as weak(), animated back to zero together with
            // opacity 0.5 to 1; isWeaken is cleared only when the set ends.
            int width = btn_menu.getWidth();
            float tran = width / 2;

            ObjectAnimator btnMenuTransAnimator = ObjectAnimator.ofFloat(btn_menu,
                    "translationX",
                    showAtLeft ? -tran : tran, 0);
            btnMenuTransAnimator.setDuration(WEAKEN_DURATION);


            ObjectAnimator btnMenuAlphaAnimator = ObjectAnimator.ofFloat(btn_menu, "alpha", ALPHA, 1);
            btnMenuAlphaAnimator.setDuration(WEAKEN_DURATION);

            AnimatorSet set = new AnimatorSet();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isWeaken = false;
                }
            });
            set.play(btnMenuTransAnimator).with(btnMenuAlphaAnimator);
            set.start();
        }
    }

    public void setLastTouchTime() {
        this.lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Creates the shared instance on first use and shows it; any exception, for example from
     * casting a non-Activity context, is logged instead of thrown.
     */
    public static void showFloatMenuBtn(Context context){
        try{
            if(leftMenuBtnWindow == null){
                leftMenuBtnWindow = new FloatMenuBtnPopWindow(context);
            }
            leftMenuBtnWindow.show();
        } catch (Exception e){
            LOG.i(TAG, "悬浮窗按钮启动异常"+e.getMessage());
        }

    }

    public static void dismissFloatMenuBtn(){
        try{
            if(leftMenuBtnWindow != null) {
                leftMenuBtnWindow.dismiss();
            }
        } catch (Exception e){
            LOG.i(TAG, "悬浮窗按钮关闭异常"+e.getMessage());
        }

    }

    /**
     * Restarts the three-second idle count and, if the button is weakened, slides it back; does
     * nothing when no instance exists.
     */
    public static void resetFloatMenuBtn(){
        if(leftMenuBtnWindow != null) {
            leftMenuBtnWindow.setLastTouchTime();
            leftMenuBtnWindow.reset();
        }
    }

    /**
     * Both static queries return false when no instance exists.
     */
    public static boolean isFloatShowing(){
        return leftMenuBtnWindow != null ? leftMenuBtnWindow.isShowing() : false;
    }

    public static boolean isFloatingWeaken() {
        return leftMenuBtnWindow != null ? leftMenuBtnWindow.isWeaken() : false;
    }
}
