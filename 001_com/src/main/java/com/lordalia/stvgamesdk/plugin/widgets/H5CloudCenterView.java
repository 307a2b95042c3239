/*
 * Hosts a QrView inflated from layout_h5_cloud_center, sets its sync option and show position 7 at
 * construction, and passes start (with type 1) and stop through to it.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Used to show qr code for mobile.
 */
public class H5CloudCenterView extends PercentRelativeLayout {
    private static final String TAG = "H5CloudQrView";
    private QrView qr_view;//二维码
    private CloudQRCallback cloudQRCallback;

    public H5CloudCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot set to false and then calling addView keeps the root's own
        // layout params from the XML.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_h5_cloud_center, this, false);
        this.addView(view);
        initView(view);
    }

    private void initView(View rooView) {
        qr_view = (QrView) rooView.findViewById(R.id.qr_view);
        qr_view.setSyncOpen();//同步开关
        qr_view.setShowPosition(7);
    }

    public void start() {
        qr_view.start(1);
    }

    public void stop() {
        qr_view.stop();
    }

    public void setCloudQRCallback(CloudQRCallback cloudQRCallback) {
        this.cloudQRCallback = cloudQRCallback;
    }
}
