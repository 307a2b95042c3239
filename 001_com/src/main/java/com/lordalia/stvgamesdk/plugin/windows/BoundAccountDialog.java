/*
 * Shows a confirm/cancel dialog where either button closes it and only OK then asks Launcher to
 * show the TV login screen.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

/**
 * 未登录提示：需要登录的功能在没有 token 时弹出，"去登录"打开登录界面。
 */
public class BoundAccountDialog extends BaseDialog implements View.OnClickListener {

    public BoundAccountDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bound_account_dialog;
    }

    @Override
    public void initView(View rooView) {
        Button btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) rooView.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // Initial focus is on OK, so confirming right away goes to login.
        btn_ok.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before branching, so the login screen opens after this dialog has started
        // closing.
        dismiss();
        if (v.getId() == R.id.btn_ok) {
            Launcher.getInstance().showLoginTv();
        }
    }
}
