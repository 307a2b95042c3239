/*
 * Shows an end screen whose background image is chosen by the caller, with a single exit button.
 * The resource id from the constructor or from setResId is applied in the show listener, so a
 * setResId call before the next show changes the image. Pressing exit dismisses the dialog and,
 * when a presenter exists, sends 4115 to the host.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 功  能：未操作游戏结束对话框
 */
public class NoOperationEndDialog extends BaseDialog {
    
    private int resId;
    
    public NoOperationEndDialog(@NonNull Context context, int resId) {
        super(context);
        this.resId = resId;
    }
    
    @Override
    public int getLayout() {
        return R.layout.layout_no_operation_end;
    }
    
    @Override
    public void initView(View rooView) {
        final PercentRelativeLayout rlRootLayout = (PercentRelativeLayout) rooView.findViewById(R.id.rl_root_layout);
        rooView.findViewById(R.id.btu_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no presenter exists to notify.
                dismiss();
                if (Launcher.presenter != null) {
                    // 通知宿主游戏结束
                    Launcher.presenter.sendMsg2Host(4115);
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Applied on every show rather than in initView, so the latest resId is always
                // used.
                rlRootLayout.setBackgroundResource(resId);
            }
        });
    }
    
    public void setResId(int resId) {
        this.resId = resId;
    }
}
