/*
 * Wraps a QrView inside a bordered content panel with a back row. At construction it asks
 * NoticeManager for the game notice so it can set the supported-phone text when the answer
 * arrives. start(type) shows the back row only for type 0 and passes the type on to the QrView.
 * Position, QR-only mode, stop and the callback are all forwarded to the QrView.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

/**
 * Used to show qr code for mobile.
 */
public class H5CloudQrView extends PercentRelativeLayout {
    private static final String TAG = "H5CloudQrView";
    private QrView qr_view;//二维码
    private PercentLinearLayout rl_content;
    private PercentLinearLayout rl_back;
    private TextView tv_support_get_ph;
    public H5CloudQrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_h5_cloud_qr, this, false);
        this.addView(view);
        initView(view);

    }

    private void initView(View rooView) {

        rl_content = (PercentLinearLayout) rooView.findViewById(R.id.rl_content);
        rl_back = (PercentLinearLayout) rooView.findViewById(R.id.rl_back);
        // The border width is a size scaled by DisplayHelper from 12, so it adapts to the device's
        // screen.
        int borderWidth = DisplayHelper.getInstance(rooView.getContext()).getSizeByMinWidth(12);
        Drawable drawable = SelectorUtil.getDrawable(borderWidth, Color.parseColor("#3A3C59"));
        rl_content.setBackgroundDrawable(drawable);

        qr_view = (QrView) rooView.findViewById(R.id.qr_view);

        tv_support_get_ph = (TextView) rooView.findViewById(R.id.tv_support_get_ph);
        //设置支持手机系统
        setSupportPlatFormText();
    }

    private void setSupportPlatFormText() {
        // The text is set only when this callback runs. If the notice has no drainage entry, the
        // layout's own text stays in place.
        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult result) {
                GameNotice notice = result.getDrainage();
                if (notice != null) {
                    Log.i(TAG, ": "+notice.toString());
                    String supportPlatform = notice.getSupportPlatform();
                    // A supportPlatform string of two or more characters selects the two-platform
                    // text; an empty or one-character string selects the single-platform text.
                    if (supportPlatform != null && supportPlatform.length() >= 2)
                        tv_support_get_ph.setText("支持安卓和苹果手机");
                    else
                        tv_support_get_ph.setText("支持安卓手机");
                }
            }
        });
    }

    public void setShowPosition(int position) {
        if (qr_view != null) {
            qr_view.setShowPosition(position);
        }
    }

    /**
     * Type 0 shows the back row and any other type hides it with GONE. The same type value is then
     * passed to the QrView.
     */
    public void start(int type) {
        if (type == 0) {
            rl_back.setVisibility(VISIBLE);
        } else {
            rl_back.setVisibility(GONE);
        }
        qr_view.start(type);

    }

    /**
     * The no-argument form is equivalent to start(0), so the back row is shown.
     */
    public void start() {
        start(0);
    }

    public void onlyShowQrCodeImage() {
        qr_view.onlyShowQrCode();
    }

    public void stop() {
        qr_view.stop();
    }

    /**
     * Unlike H5CloudCenterView, the callback is not stored here; it is set directly on the QrView.
     */
    public void setCloudQRCallback(CloudQRCallback cloudQRCallback) {
        qr_view.setCloudQRCallback(cloudQRCallback);
    }
}
