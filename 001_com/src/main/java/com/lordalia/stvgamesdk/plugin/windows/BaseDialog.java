/*
 * Base for the plugin's full-screen dialogs: the constructor sets up a title-less, full-screen,
 * match-parent window, inflates getLayout() and passes the root to initView() before the subclass
 * constructor body runs. Subclasses therefore must not give initializers to fields that initView
 * sets, because Java runs those initializers after super() returns and would overwrite them. A
 * static list tracks which BaseDialog instances are between onStart and onStop. Helpers cover
 * sizing, rounded backgrounds, confirm keys, a lazily created loading view and stay-time
 * reporting.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.ysdk.business.UMEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件弹框基类：全屏无标题窗口，构造时加载 getLayout() 的布局并交给 initView()，
 * 窗口背景为 getBackGroundColor()。
 */
public abstract class BaseDialog extends Dialog {
    /**
     * 正在显示的弹框
     */
    private static final List<BaseDialog> showingDialogs = new ArrayList<>();
    protected Context mContext;
    /**
     * 真实屏幕宽高（像素）
     */
    protected int[] baseRealScreenSize;
    /**
     * Start time in milliseconds for onUMEventEnd; it stays 0 until onUMEventStart runs.
     */
    private long stayStart;
    private LoadingView loadingView;

    public BaseDialog(Context context) {
        super(context, R.style.plugin_alert_dialog);
        mContext = context;
        baseRealScreenSize = DisplayHelper.getRealScreenSize(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        // getBackGroundColor() and getLayout() are called from this constructor, so overrides must
        // not rely on subclass fields, which are not yet set.
        window.setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        View rootView = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(rootView);
        initView(rootView);
    }

    /**
     * 布局资源 id
     */
    public abstract int getLayout();

    /**
     * 布局加载后查找控件
     */
    public abstract void initView(View rooView);

    /**
     * 设置弹框背景半透明颜色
     */
    public int getBackGroundColor() {
        return Color.parseColor("#99000000");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added on start and removed on stop, so the list holds dialogs that are currently
        // started; it is static and shared by all subclasses.
        showingDialogs.add(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        showingDialogs.remove(this);
    }

    /**
     * 除自己外是否还有弹框正在显示
     */
    public boolean hasOneOrMoreDialog() {
        // Returns true as soon as any entry is not this dialog, so a dialog alone in the list
        // gives false even while it is showing.
        for (BaseDialog dialog : showingDialogs) {
            if (dialog != this) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按屏幕高度换算尺寸，设计稿高度 1080
     */
    protected int getSizeByHeight(int size) {
        // Scales a size drawn for a 1080-pixel-high screen: on a 720-pixel-high screen, 100
        // becomes 720 * 100 / 1080 = 66.67, truncated to 66.
        return (int) (baseRealScreenSize[1] * size / 1080f);
    }

    /**
     * 圆角背景：radius 按屏幕最小宽度换算
     */
    protected void setLayoutShape(View layout, int radius, String color) {
        int radiusNew = DisplayHelper.getInstance(mContext).getSizeByMinWidth(radius);
        layout.setBackgroundDrawable(SelectorUtil.getDrawable(radiusNew, Color.parseColor(color)));
    }

    /**
     * 输入框样式：获得焦点时边框高亮
     */
    protected void setEditViewStyle(EditText editText, boolean hasFocus) {
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(8);
        editText.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#1AFFFFFF"), 2,
                Color.parseColor(hasFocus ? "#FFF57C00" : "#66FFFFFF")));
    }

    /**
     * 确认键：手柄 A、方向键中心、回车
     */
    protected boolean isOkCode(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BUTTON_A
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * 加载中弹框：只建一次，已显示时不重复显示
     */
    public void showLoadingView() {
        // The LoadingView is created once and reused by later calls.
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * 页面停留统计开始
     */
    public void onUMEventStart() {
        stayStart = System.currentTimeMillis();
    }

    /**
     * 页面停留统计结束，按整秒上报
     */
    public void onUMEventEnd() {
        // The cast applies to the millisecond difference before the integer division, so 12999 ms
        // reports 12 seconds; onUMEventStart must run first.
        UMEvent.onEvent(mContext, getClass().getName(), (int) (System.currentTimeMillis() - stayStart) / 1000);
    }
}
