/*
 * Inflates a fixed layout made of a title and a QrView and adds it to this PercentRelativeLayout,
 * then forwards position, start and stop calls to the QrView. Its owners call start when their
 * dialog shows and stop when it is dismissed.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.Guide2PhoneRuleBean;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;

public class QrCodeLayout extends PercentRelativeLayout {
    private TextView tvTitle;
    private QrView qrView;

    public QrCodeLayout(Context context) {
        this(context, null);
    }

    public QrCodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain into this one, so the inflation and view lookups run once
     * per instance whichever constructor is used.
     */
    public QrCodeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = View.inflate(context, R.layout.layout_qr_code_left, null);
        addView(view);
        tvTitle = view.findViewById(R.id.tv_title);
        qrView = view.findViewById(R.id.qr_view);
    }

    /**
     * The value is passed straight to QrView; QueueDialog, for example, passes 6.
     */
    public void setShowPosition(int position) {
        qrView.setShowPosition(position);
    }

    public void start() {
        // When Guide2PhoneRuleBean says no QR may be shown, the title is replaced with the
        // device's app name, but the QrView is still started with 1 in both cases.
        if (!Guide2PhoneRuleBean.canShowQr()) {
            tvTitle.setText(DeviceState.getAppName(getContext()));
        }
        qrView.start(1);
    }

    public void stop() {
        qrView.stop();
    }
}
