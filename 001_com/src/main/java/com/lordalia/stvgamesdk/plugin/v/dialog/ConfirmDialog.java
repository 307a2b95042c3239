/*
 * Abstract Dialog whose constructor runs a fixed template: createPresenters, then onCreateView,
 * then onCreateDialogConfig, whose result is applied to the window. These hooks run before the
 * subclass constructor body, so subclass fields set there are not yet initialized while they run.
 */
package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.DialogConfig;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

import java.util.Map;

/**
 * 带 presenter 的确认弹框基类：子类给出内容视图、presenter 映射和窗口配置（位置、相对屏幕的宽高、
 * 全屏、可否取消）。确认按钮点击后关闭。
 */
public abstract class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Map<String, BasePresenter> presenters;

    public ConfirmDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Presenters are created first so that onCreateView can already call getPresenter.
        presenters = createPresenters();
        setContentView(onCreateView(LayoutInflater.from(context)));
        applyConfig(onCreateDialogConfig());
    }

    public abstract Map<String, BasePresenter> createPresenters();

    public abstract View onCreateView(LayoutInflater inflater);

    public abstract DialogConfig onCreateDialogConfig();

    public BasePresenter getPresenter(String key) {
        return presenters.get(key);
    }

    /**
     * 宽高按屏幕高度（baseHeight）或宽度的比例计算
     */
    private void applyConfig(DialogConfig config) {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (config.isFullScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int[] screen = DisplayHelper.getRealScreenSize(getContext());
        // For example, on a screen 1920 wide and 1080 high with baseHeight set, a width percent of
        // 0.5 gives 540 px; without baseHeight it gives 960 px. Height uses the same base.
        int base = config.isBaseHeight() ? screen[1] : screen[0];
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = config.getGravity();
        lp.width = (int) (base * config.getWidthPercentRelativeScreen());
        lp.height = (int) (base * config.getHeightPercentRelativeScreen());
        window.setAttributes(lp);
        setCancelable(config.isCancelable());
        setCanceledOnTouchOutside(config.isCancelableOutside());
    }

    @Override
    public void onClick(View v) {
        // Any view that has this dialog as its click listener closes it; subclasses override this
        // to do more.
        dismiss();
    }
}
