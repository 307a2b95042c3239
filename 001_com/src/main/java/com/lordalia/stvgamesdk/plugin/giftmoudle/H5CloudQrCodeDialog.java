package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * On TV, a package that is claimed on the phone: shows the QR code that opens the game on the
 * phone. Back closes it.
 */
public class H5CloudQrCodeDialog extends BaseDialog {
    private H5CloudQrView qrView;

    public H5CloudQrCodeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_h5_cloud_qr_code_dialog;
    }

    @Override
    public void initView(View rooView) {
        qrView = (H5CloudQrView) rooView.findViewById(R.id.h5_cloud_qr_view);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qrView.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrView.stop();
            }
        });
    }
}
