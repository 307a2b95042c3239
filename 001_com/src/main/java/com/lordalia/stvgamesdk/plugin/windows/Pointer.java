/*
 * Shows a pointer icon as a floating window over the app and moves it to coordinates received as
 * JSON. pointerAnalysis parses a ShowPointer: a flag of 1 calls show() and then moves the icon,
 * and any other flag calls hide(). show() runs init() only while nothing is showing. init() reads
 * the real screen size and scaled sizes, then adds a hidden ImageView through the WindowManager.
 * hide() removes that view again, so each later show() builds a fresh view and fresh layout
 * params. The singleton keeps this state (showing, params, pointerView) between calls, and
 * updatePosition writes its clamped offsets into the same params object that initPointer created.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.ShowPointer;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.WindowManagerHelper;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class Pointer {

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance() call, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final Pointer pointer = new Pointer();
    }

    public static Pointer getInstance() {
        return SingletonHolder.pointer;
    }

    private static final String TAG = "Pointer";
    /**
     * Defaults until init() replaces them with the real screen size, so a move before the first
     * show clamps against 1920x1080.
     */
    private int screenWidth = 1920;
    private int screenHeight = 1080;
    /**
     * Set in init() from design values 42 and 56 converted by DisplayHelper, and used for both the
     * window params and the view's own layout params.
     */
    public int width = 0;//图标宽高
    public int height = 0;//图标宽高
    int step = 0;
    /**
     * Gap kept between the right and bottom clamp limits and the screen edge, converted in init()
     * from a design value of 10.
     */
    private int margin = 0;
    private ImageView pointerView;

    /**
     * True from show() until hide(); it stops show() from re-running init() and adding a second
     * view while one is on screen.
     */
    boolean showing;
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool size is one less than the CPU count, kept within 2..4: 8 CPUs give min(7,4) = 4, and 2
     * CPUs give min(1,4) = 1, raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * A Handler built without a Looper binds to the Looper of the thread that first calls
     * getInstance(); a message with what == HIDE calls hide() on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE:
                    hide();
                    break;
            }
        }
    };

    private static final int HIDE = 1;
    private RunnableScheduledFuture<?> runnableScheduledFuture;
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;


    private Pointer() {
        BasicThreadFactory threadFactory = new BasicThreadFactory.Builder().namingPattern("ResUpgrade").daemon(true).build();
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, threadFactory);
    }

    /**
     * Any Throwable here is caught and dropped. A failure part-way leaves the fields assigned so
     * far, and the view may not be added at all.
     */
    private void init() {
        try {
            this.context = Launcher.getInstance().getContext();
            {
                int[] screenSize = DisplayHelper.getRealScreenSize(context);
                this.screenWidth = screenSize[0]; // 屏幕宽度
                this.screenHeight = screenSize[1]; // 屏幕高度
            }
            margin = DisplayHelper.getInstance(context).getSizeByMinWidth(10);
            step = DisplayHelper.getInstance(context).getSizeByMinWidth(10);
            width = DisplayHelper.getInstance(context).getSizeByMinWidth(42);
            height = DisplayHelper.getInstance(context).getSizeByMinWidth(56);
            windowManager = WindowManagerHelper.getWindowManager(context);
            initPointer();
        } catch (Throwable e) {
        }
    }

    /**
     * Runs on every show() that follows a hide(), because hide() removes the view from the
     * WindowManager.
     */
    private void initPointer() {
        params = new WindowManager.LayoutParams();
        // START|TOP gravity makes params.x and params.y offsets from the top-left corner, which is
        // the frame updatePosition clamps in.
        params.gravity = Gravity.START | Gravity.TOP;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touchable, so key and touch input pass to the windows beneath;
        // FLAG_LAYOUT_NO_LIMITS lets the icon sit at the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.format = 1;
        params.width = width;
        params.height = height;

        pointerView = new ImageView(context);
        // Added as GONE; show() switches it to VISIBLE only after init() has finished.
        pointerView.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        pointerView.setLayoutParams(lp);
        pointerView.setImageResource(R.drawable.icon_pointer);
        windowManager.addView(this.pointerView, params);
    }

    private void removePointer() {
        if (windowManager != null) {
            windowManager.removeView(pointerView);
        }
    }

    /**
     * Example: a parsed ShowPointer with flag 1 and x=300, y=200 runs show() and then moveTo(300,
     * 200). This order matters because show() creates the view and params that the move updates. A
     * null parse result does nothing, and parse errors are printed.
     */
    public void pointerAnalysis(String serializeData) {
        try {
            ShowPointer showPointer = GsonUtil.parseJsonToBean(serializeData, ShowPointer.class);
            if (showPointer != null) {
                if (showPointer.getShowPointer() == 1) {
                    show();
                    moveTo(showPointer.getX(), showPointer.getY());
                } else {
                    hide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeated calls while showing do nothing, so a visible pointer is repositioned only by moveTo
     * and does not re-initialise.
     */
    public void show() {
        if (!showing) {
            init();
            pointerView.setVisibility(View.VISIBLE);
            showing = true;
        }
    }

    /**
     * Needs a pointerView from an earlier show(). After this call showing is false, so the next
     * show() rebuilds the window.
     */
    public void hide() {
        pointerView.setVisibility(View.GONE);
        removePointer();
        showing = false;
    }

    /**
     * Acts only while the pointer is showing and the event is non-null. It wraps the key code and
     * action in a KeyMessage, passes it to GsonUtil, and logs any error.
     */
    public void keyAction(KeyEvent keyEvent) {
        if (isShowing() && keyEvent != null) {
            try {
                LOG.i(TAG, "keyAction");
                PluginMessage.KeyMessage message =
                        new PluginMessage.KeyMessage(keyEvent.getKeyCode(), keyEvent.getAction());
                GsonUtil.bean2Json(message);
            } catch (Throwable e) {
                LOG.i(TAG, "error call messageFromNative" + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * True only for gamepad A, D-pad centre and Enter.
     */
    private boolean isOkCode(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }

    private void moveTo(float x, float y) {
        updatePosition(x, y);
    }

    /**
     * Clamps each axis on its own and then pushes the result to the live window. The float is
     * truncated by the int cast, so y = 200.9 becomes 200, and y = -3 becomes topBound 0.
     */
    public void updatePosition(float x, float y) {
        Logger.i(TAG, "screenInfo(w,h):" + screenWidth + "_"
                + screenHeight + "__UpDatePointer:(" + x + "," + y + ")");
        int leftBound = 0;
        int topBound = 0;

        // The right and bottom limits stop short of the screen edge by margin, so part of the icon
        // stays visible. For example, 1920 - 10 = 1910, so x = 2000 becomes 1910 and x = -5 becomes 0.
        int rightBound = screenWidth - margin;
        int bottomBound = screenHeight - margin;

        float finalX = x;
        float finalY = y;
        Logger.i(TAG, "finalX:" + finalX + " finalY:" + finalY);
        try {
            if (finalX <= leftBound) {
                params.x = leftBound;
                Logger.i(TAG, "WARNING!!! Beyond the leftBound!!");
            } else if (finalX >= rightBound) {
                params.x = rightBound;
                Logger.i(TAG, "WARNING!!! Beyond the rightBound!!");
            } else {
                params.x = (int) finalX;
            }

            if (finalY >= bottomBound) {
                params.y = bottomBound;
                Logger.i(TAG, "WARNING!!! Beyond the bottomBound!!");
            } else if (finalY <= topBound) {
                params.y = topBound;
                Logger.i(TAG, "WARNING!!! Beyond the topBound!!");
            } else {
                params.y = (int) finalY;
            }

            Logger.i(TAG, "end: p.x : " + params.x + " p.y: " + params.y);
            // Sends the clamped params to the WindowManager; without this call, changing
            // params.x/y does not move the window already on screen.
            updateViewLayout(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * WindowManager errors, such as a view that is not attached after hide(), are printed and
     * dropped so that a move never throws to the caller.
     */
    private void updateViewLayout(WindowManager.LayoutParams params) {
        try {
            windowManager.updateViewLayout(pointerView, params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public boolean isShowing() {
        return this.showing;
    }
}
