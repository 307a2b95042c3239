/*
 * Builds a title-less, non-cancelable dialog on a transparent background that fills the window,
 * with content supplied by subclasses.
 */
package com.lordalia.ysdk.window.privacy;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 协议类对话框的基类：全屏、无标题、不可取消；子类给出布局（getLayout）并初始化其中的控件（initView）。
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        // Window features must be requested before setContentView, so this step comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // getLayout and initView run inside this constructor, before subclass fields are
        // initialised, so they must not depend on those fields.
        View view = getLayout();
        setContentView(view);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView(view);
    }

    public abstract View getLayout();

    public abstract void initView(View v);
}
