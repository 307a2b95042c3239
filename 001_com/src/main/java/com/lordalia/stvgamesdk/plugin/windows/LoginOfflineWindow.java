/*
 * Notice dialog shown when OfflineManager reports that login is closed; its OK button just closes
 * it. The static isOffline lets a login path test the state and show the notice in one call, and
 * stop when it returns true.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;

/**
 * 停服提示：游戏停服关闭登录时，登录按钮不再继续，改为弹出本提示。
 */
public class LoginOfflineWindow extends BaseDialog {

    public LoginOfflineWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_offline;
    }

    @Override
    public void initView(View rooView) {
        Button btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_ok.requestFocus();
    }

    /**
     * 登录已关闭时弹出停服提示并返回 true
     */
    public static boolean isOffline() {
        if (OfflineManager.getInstance().closeLogin()) {
            // The notice is attached to Launcher.activity rather than a passed-in context. That
            // activity must therefore be set before isOffline is called.
            new LoginOfflineWindow(Launcher.activity).show();
            return true;
        }
        return false;
    }
}
