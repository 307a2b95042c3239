/*
 * Shows a dialog with a message, two buttons and a QR view, held as one static instance built on
 * Launcher.activity and reused by every later showGameMonitor call. Message and restart-button
 * text can be set at any time: the setters write into views that already exist and also store the
 * value, and onStart copies stored non-empty values into the views. Either button reports to an
 * optional listener and then dismisses. The QR view switches to image-only mode when shown and is
 * stopped on every dismiss.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CloudQRCallback;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;

public class GameMonitorWindow extends BaseDialog {
    Button continue_game;
    Button restart_game;
    TextView tv_alert_dia_msg;
    H5CloudQrView rl_content;

    String alert_dia_msg;
    String submitButtonText;

    public void setSubmitButtonText(String submitButtonText) {
        if (restart_game != null)
            restart_game.setText(submitButtonText);
        this.submitButtonText = submitButtonText;
    }

    public void setAlert_dia_msg(String alert_dia_msg) {
        if (tv_alert_dia_msg != null)
            tv_alert_dia_msg.setText(alert_dia_msg);
        this.alert_dia_msg = alert_dia_msg;
    }

    OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Never cleared, so after a dismiss the same dialog, with its listener and texts, is shown
     * again.
     */
    private static GameMonitorWindow gameMonitorWindow;

    public static void showGameMonitor() {
        if (gameMonitorWindow == null) {
            gameMonitorWindow = new GameMonitorWindow(Launcher.activity);
        }
        // The isShowing check keeps a repeated call from showing it again while it is visible.
        if (!gameMonitorWindow.isShowing()) {
            gameMonitorWindow.show();
        }
    }

    public GameMonitorWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_monitor;
    }

    @Override
    public void initView(View rooView) {
        continue_game = (Button) rooView.findViewById(R.id.continue_game);
        restart_game = (Button) rooView.findViewById(R.id.restart_game);
        tv_alert_dia_msg = (TextView) rooView.findViewById(R.id.alert_dia_msg);
        continue_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue maps to onCancel and restart to onPositive; the listener runs before
                // the dialog closes.
                if (onSelectListener != null)
                    onSelectListener.onCancel();
                dismiss();
            }
        });
        restart_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null)
                    onSelectListener.onPositive();
                dismiss();
            }
        });
        rl_content = (H5CloudQrView) rooView.findViewById(R.id.rl_content);
        // When the QR view reports it has finished, the dialog closes, and the dismiss listener
        // then stops the view.
        rl_content.setCloudQRCallback(new CloudQRCallback() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });
        rl_content.setShowPosition(0);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                rl_content.onlyShowQrCodeImage();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_content.stop();// 关闭时停用
            }
        });
        // Same rounded background style as the guide dialog, with a base of 12 for the radius.
        int radius = DisplayHelper.getInstance(rooView.getContext()).getSizeByMinWidth(12);
        rl_content.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#3A3C59")));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Empty values are skipped, so the layout's default text stays until a non-empty value is
        // set.
        if (!TextUtils.isEmpty(alert_dia_msg))
            tv_alert_dia_msg.setText(alert_dia_msg);
        if (!TextUtils.isEmpty(submitButtonText))
            restart_game.setText(submitButtonText);
    }

    @Override
    public void onBackPressed() {
        // Dialog's default back handling cancels only when the dialog is cancelable; the explicit
        // dismiss closes it in either case.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnSelectListener {
        void onPositive();

        void onCancel();
    }
}
