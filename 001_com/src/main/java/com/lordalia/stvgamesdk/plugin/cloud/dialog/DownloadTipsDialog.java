/*
 * Asks the user whether to start a download, showing a QrCodeLayout that is started when the
 * dialog shows and stopped when it is dismissed. Either button first resets the Launcher
 * presenter's timer. The download button also calls the listener's startDownload before closing,
 * while cancel just closes.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class DownloadTipsDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private QrCodeLayout qrCodeLayout;
    private final DownloadListener listener;

    public DownloadTipsDialog(@NonNull Context context, DownloadListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_downlad_tips;
    }

    @Override
    public void initView(View rooView) {
        Button btuDownload = (Button) rooView.findViewById(R.id.btu_download);
        Button btuCancel = (Button) rooView.findViewById(R.id.btu_cancel);
        // Kept as a field because the show and dismiss listeners drive its start and stop.
        qrCodeLayout = (QrCodeLayout) rooView.findViewById(R.id.qr_code_layout);
        btuDownload.setOnClickListener(this);
        btuCancel.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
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
        // The reset happens for both buttons, before the id is checked.
        if (Launcher.presenter != null) {
            Launcher.presenter.resetTimer();
        }
        // Dismiss runs whether or not a listener was supplied, and the dismiss listener then stops
        // the QR layout.
        if (v.getId() == R.id.btu_download) {
            if (listener != null) {
                listener.startDownload();
            }
            dismiss();
        } else if (v.getId() == R.id.btu_cancel) {
            dismiss();
        }
    }
}
