/*
 * Shows a dialog that offers to open the app whose package name comes from the given InitInfo. The
 * open button launches that package through CloudUtil.openApk, dismisses the dialog and then
 * finishes Launcher.activity. The cancel button first runs the optional navigation callback and
 * then dismisses. The embedded QrCodeLayout is started in the show listener and stopped in the
 * dismiss listener, so its work runs only while the dialog is on screen.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class OpenDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    /**
     * The only value read from it here is the package name, which is passed to CloudUtil.openApk
     * when the open button is clicked.
     */
    private InitInfo initInfo;

    private QrCodeLayout qrCodeLayout;

    private TextView tvTips;

    private View.OnClickListener onPositiveClick;

    public void setOnPositiveClick(View.OnClickListener onPositiveClick) {
        this.onPositiveClick = onPositiveClick;
    }

    private View.OnClickListener onNavigationClick;

    public void setOnNavigationClick(View.OnClickListener onNavigationClick) {
        this.onNavigationClick = onNavigationClick;
    }

    public OpenDialog(@NonNull Context context, InitInfo initInfo) {
        super(context);
        this.context = context;
        this.initInfo = initInfo;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_open;
    }

    @Override
    public void initView(View rooView) {
        Button btuOpen = rooView.findViewById(R.id.btu_open);
        btuOpen.setOnClickListener(this);
        Button btuCancel = rooView.findViewById(R.id.btu_cancel);
        btuCancel.setOnClickListener(this);
        tvTips = rooView.findViewById(R.id.tv_tips);
        qrCodeLayout = rooView.findViewById(R.id.qr_code_layout);
        // This pairs with the start call in the show listener below, so the QR view stops whenever
        // the dialog closes, whichever button closed it.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeLayout.stop();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qrCodeLayout.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btu_open) {
            // The app is launched first and the dialog is dismissed next; only after both does the
            // static Launcher.activity get finished, which ends the host screen as well as this
            // dialog.
            CloudUtil.openApk(context, initInfo.getPkg_name());
            dismiss();

            Launcher.activity.finish();
        } else if (v.getId() == R.id.btu_cancel) {
            // The callback is optional; when none was set, cancel only dismisses the dialog.
            if (onNavigationClick != null) {
                onNavigationClick.onClick(v);
            }
            dismiss();
        }
    }
}
