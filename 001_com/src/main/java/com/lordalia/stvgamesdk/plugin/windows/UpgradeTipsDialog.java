/*
 * Shows an upgrade prompt with a message and OK and cancel buttons. The caller supplies what each
 * button does through setPositiveButton and setCancelButton. The layout is chosen by screen
 * orientation, and on non-phone devices one button gets initial focus depending on
 * Launcher.mChannel. The back key is ignored. Every finger touch release and every key event is
 * passed to PluginMessage before normal dispatch, so PluginMessage receives input device type
 * information.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;

public class UpgradeTipsDialog extends BaseDialog {
    String TAGG = "UpgradeTipsDialog";
    private TextView alertMsg;
    private Button alertOkBtn;
    private Button alertCancelBtn;
    private View roo_view;

    public UpgradeTipsDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayout() {
        Log.i(TAGG, "plugin_alert_dialog mContext" + (mContext == null ? "null" : "不为空"));
        // Portrait orientation gets the portrait layout, and any other orientation gets the
        // default one.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.upgrade_dialog_view_portrait : R.layout.upgrade_dialog_view;
    }

    @Override
    public void initView(View rooView) {
        Log.i(TAGG, "plugin_alert_dialog 4");
        alertMsg = (TextView) rooView.findViewById(R.id.tv_msg);
        Log.i(TAGG, "plugin_alert_dialog 5");
        alertOkBtn = (Button) rooView.findViewById(R.id.btn_ok);
        Log.i(TAGG, "plugin_alert_dialog 6");
        alertCancelBtn = (Button) rooView.findViewById(R.id.btn_cancel);
        Log.i(TAGG, "plugin_alert_dialog 7");
        roo_view = rooView.findViewById(R.id.roo_view);
        alertOkBtn.setPadding(0, 0, 0, 0);
        alertCancelBtn.setPadding(0, 0, 0, 0);
        Log.i(TAGG, "plugin_alert_dialog 8");
        // Both branches set the same selector background; only a phone also gets text size 18 on
        // both buttons.
        if (DensityUtil.isPhone(null)) {//phone 控制字体样式
            alertOkBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertOkBtn.setTextSize(18);
            alertCancelBtn.setTextSize(18);
        } else {//tv 控制焦点样式
            alertOkBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.login_btu_selector);
        }

        if (!DensityUtil.isPhone(null)) {
            // TV下设置默认焦点
            if (Launcher.mChannel != null && Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
                setFocusBtn(alertOkBtn);
            } else {
                setFocusBtn(alertCancelBtn);
            }
        }
    }

    private void setFocusBtn(Button button) {
        // Focus in touch mode is enabled as well, so requestFocus can take effect even while the
        // device is in touch mode.
        button.setFocusableInTouchMode(true);
        button.setFocusable(true);
        button.requestFocus();
    }

    public void setAlertMes(String msg) {
        // Calls made before initView has found the view, or with an empty message, leave the text
        // unchanged.
        if (alertMsg != null && !TextUtils.isEmpty(msg)) {
            alertMsg.setText(msg);
        }
    }

    public void setPositiveButton(View.OnClickListener listener) {
        // Ignored if initView has not yet found the button.
        if (alertOkBtn != null) {
            alertOkBtn.setOnClickListener(listener);
        }
    }

    public void setCancelButton(View.OnClickListener listener) {
        if (alertCancelBtn != null) {
            alertCancelBtn.setOnClickListener(listener);
        }
    }

    public void showCancleBtn() {
        alertCancelBtn.setVisibility(View.VISIBLE);
    }

    public void hideCancleBtn() {
        alertCancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        //屏蔽回退按钮
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the release of a finger touch reports the phone option, and the event is then
        // dispatched normally in every case.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int toolType = ev.getToolType(ev.getActionIndex());
            if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                PluginMessage.onDeviceTypeMessage(PluginMessage.OPTION_PHONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
