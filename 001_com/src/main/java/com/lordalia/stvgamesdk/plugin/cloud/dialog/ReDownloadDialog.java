/*
 * Shows a dialog offering to download again, with a QrCodeLayout that starts on show and stops on
 * dismiss. The re-download button only calls the supplied listener and leaves the dialog open. The
 * cancel button runs the optional navigation callback and then dismisses.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.listener.ReDownloadListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class ReDownloadDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    /**
     * This may be null; in that case the re-download button does nothing.
     */
    private ReDownloadListener listener;

    private QrCodeLayout qrCodeLayout;

    private TextView tvTips;

    private View.OnClickListener onNavigationClick;

    public void setOnNavigationClick(View.OnClickListener onNavigationClick) {
        this.onNavigationClick = onNavigationClick;
    }

    public ReDownloadDialog(@NonNull Context context, ReDownloadListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_redownload;
    }

    @Override
    public void initView(View rooView) {
        Button btuReDownload = rooView.findViewById(R.id.btu_re_download);
        btuReDownload.setOnClickListener(this);
        Button btuCancel = rooView.findViewById(R.id.btu_cancel);
        btuCancel.setOnClickListener(this);
        tvTips = rooView.findViewById(R.id.tv_tips);
        qrCodeLayout = rooView.findViewById(R.id.qr_code_layout);
        // This pairs with the start call in the show listener, so the QR view runs only while the
        // dialog is visible.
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
        if (v.getId() == R.id.btu_re_download) {
            // No dismiss follows, so closing the dialog after a re-download is left to the
            // listener or to a later cancel.
            if (listener != null) {
                listener.reDownload();
            }
        } else if (v.getId() == R.id.btu_cancel) {
            // The callback runs before dismiss, while the dialog is still showing.
            if (onNavigationClick != null) {
                onNavigationClick.onClick(v);
            }
            dismiss();
        }
    }
}
