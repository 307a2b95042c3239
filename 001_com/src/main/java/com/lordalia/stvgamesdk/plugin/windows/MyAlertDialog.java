/*
 * Builds a fullscreen, transparent, untitled alert with a message and OK and Cancel buttons,
 * choosing a portrait or landscape layout from the current orientation at construction. Callers
 * create it with getInstance or the constructor, then set the text with setAlertMes, attach the OK
 * action with setPositiveButton and can hide Cancel before showing it. Cancel and Back both
 * dismiss it, while the OK button does nothing until a listener is set. Touch and key events pass
 * through unchanged, but each is first reported to PluginMessage so the SDK can tell whether input
 * comes from a finger tap or from keys.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class MyAlertDialog extends Dialog {
    /**
     * Context used for inflating the layout and for the orientation and sizing lookups.
     */
    private Context mContext;

    /**
     * 内容视图
     */
    private View contentView;

    /**
     * 显示的消息
     */
    private TextView alertMsg;

    /**
     * 提交按钮
     */
    private Button alertOkBtn;

    /**
     * 取消按钮
     */
    private Button alertCancelBtn;
    /**
     * Root container of the inflated layout; the constructor replaces its background.
     */
    private PercentRelativeLayout roo_view;

    /**
     * Returns a new dialog on every call, not a shared instance.
     */
    public static MyAlertDialog getInstance(Context context) {
        return new MyAlertDialog(context);
    }

    public MyAlertDialog(Context context) {
        super(context, R.style.plugin_alert_dialog);
        // This must run before setContentView below, because window features can only be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置标题不可见
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window fills the screen, so the size of the visible box comes from the layout inside
        // it.
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(lp);

        mContext = context;
        // The landscape layout is inflated first and replaced by the portrait one only when the
        // device reports portrait orientation, so every id looked up below must exist in both
        // layouts.
        contentView = View.inflate(mContext, R.layout.alert_dialog_view, null);
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            contentView = View.inflate(mContext, R.layout.alert_dialog_view_portrait, null);
        }
        alertMsg = (TextView) contentView.findViewById(R.id.alert_dia_msg);
        alertOkBtn = (Button) contentView.findViewById(R.id.alert_dia_ok);
        alertCancelBtn = (Button) contentView.findViewById(R.id.alert_dia_cancel);
        roo_view = (PercentRelativeLayout) contentView.findViewById(R.id.roo_view);
        // The background is drawn by SelectorUtil from a size scaled through DisplayHelper and a
        // fixed dark color, and it overrides whatever the layout set.
        roo_view.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(12), Color.parseColor("#3A3C59")));

        alertCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        alertOkBtn.setPadding(0, 0, 0, 0);
        alertCancelBtn.setPadding(0, 0, 0, 0);

        setContentView(contentView);

        // Both branches set the same button background; only the phone branch also enlarges the
        // button text to 18sp.
        if (DensityUtil.isPhone(null)) {
            alertOkBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertOkBtn.setTextSize(18);
            alertCancelBtn.setTextSize(18);
        } else {
            alertOkBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.login_btu_selector);
        }

        // On non-phone devices one button gets initial focus for key navigation: Cancel by
        // default, and OK only when Launcher.mChannel matches the single channel name below,
        // ignoring case.
        if (!DensityUtil.isPhone(null)) {
            if (Launcher.mChannel == null || !Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
                setFocusBtn(alertCancelBtn);
            } else {
                setFocusBtn(alertOkBtn);
            }
        }


    }

    private void setFocusBtn(Button button) {
        button.setFocusableInTouchMode(true);
        button.setFocusable(true);
        button.requestFocus();
    }

    /**
     * 设置显示内容
     *
     * @param msg 显示消息
     */
    public void setAlertMes(String msg) {
        // A null or empty message is ignored, so the text already in the view stays.
        if (alertMsg != null && !TextUtils.isEmpty(msg)) {
            alertMsg.setText(msg);
        }
    }

    /**
     * 设置提交按钮事件
     *
     * @param listener 事件监听器
     */
    public void setPositiveButton(View.OnClickListener listener) {
        // Replaces any earlier OK listener; nothing else closes the dialog on OK, so the listener
        // has to call dismiss if that is wanted.
        if (alertOkBtn != null) {
            alertOkBtn.setOnClickListener(listener);
        }
    }

    /**
     * 设置提交按钮事件
     *
     * @param okBtnName 按钮名称
     * @param listener  事件监听器
     */
    public void setPositiveButton(String okBtnName, View.OnClickListener listener) {
        // The label and the listener are applied together, and Cancel keeps its default dismiss
        // action.
        if (alertOkBtn != null) {
            alertOkBtn.setText(okBtnName);
            alertOkBtn.setOnClickListener(listener);
        }
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancleBtn() {
        // Nothing in this class shows Cancel again, so it stays hidden for the life of this
        // instance.
        alertCancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Calls dismiss directly, so Back closes the dialog even though setCancelable(false)
        // blocks the default cancel path.
        this.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the final lift of a touch is checked, so one finger tap sends one phone notice, and
        // mouse or stylus taps send none; the event is handed on in every case.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int toolType = ev.getToolType(ev.getActionIndex());
            if (toolType == MotionEvent.TOOL_TYPE_FINGER) {//模拟手机点击
                PluginMessage.onDeviceTypeMessage(PluginMessage.OPTION_PHONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, both down and up, is reported before normal handling, so Back still
        // reaches onBackPressed.
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
