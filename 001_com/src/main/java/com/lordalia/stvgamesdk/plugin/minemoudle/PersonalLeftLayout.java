/*
 * Left-side panel that inflates an orientation-specific layout. On non-phone devices with remote
 * input enabled, it shows a QR area for scan login and starts polling. A random UUID made during
 * view setup ties the two together: the same value goes to PollingHelp.startPolling and into the
 * URL that showQrImage encodes.
 */
package com.lordalia.stvgamesdk.plugin.minemoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.login.PollingHelp;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.UUID;

public class PersonalLeftLayout extends PercentRelativeLayout {
    private ScoreTopBarLayout topBarLayout;

    private PercentLinearLayout mQrLayout;
    private ImageView mQrIv;
    private TextView mQrTv;
    /**
     * Fresh per instance, generated in initView before both the polling call and the QR bitmap
     * that depend on it.
     */
    private String uuid;
    private Context mContext;

    private void initView(View root) {
        topBarLayout = (ScoreTopBarLayout) root.findViewById(R.id.rl_title);
        mQrLayout = (PercentLinearLayout) root.findViewById(R.id.rl_qr_layout);
        mQrIv = root.findViewById(R.id.qr_iv);
        mQrTv = root.findViewById(R.id.tv_qr);

        // Device checks and bitmap creation use the Launcher singleton's context, not this view's
        // own.
        mContext = Launcher.getInstance().getContext();
        // 扫码登录
        uuid = UUID.randomUUID().toString();
        // INVISIBLE rather than GONE keeps the space the QR area occupies in the layout. Polling
        // starts only on the visible branch.
        if (!DensityUtil.isPhone(mContext) && DatConfigManager.getInstance().isRemoteInputOpened()) {
            mQrLayout.setVisibility(View.VISIBLE);
            mQrTv.setVisibility(View.VISIBLE);
            PollingHelp.getInstance().startPolling(uuid);
        } else {
            mQrLayout.setVisibility(View.INVISIBLE);
            mQrTv.setVisibility(View.INVISIBLE);
        }
        // 显示二维码
        showQrImage();
    }

    /**
     * Only this constructor inflates and binds views, so initView and its QR setup run once per
     * instance, with the layout chosen by the orientation at that moment.
     */
    public PersonalLeftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        View inflate;
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            inflate = View.inflate(context, R.layout.layout_personal_left_portrait, null);
        } else {
            inflate = View.inflate(context, R.layout.layout_personal_left, null);
        }
        addView(inflate);
        initView(inflate);
    }

    public PersonalLeftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public ScoreTopBarLayout getTopBarLayout() {
        return this.topBarLayout;
    }

    /**
     * Runs after both branches of initView, so the bitmap is built even when the QR area is
     * hidden. uuid and mContext must already be set. The logo comes from SubjectManager's QR
     * center image and is passed to QRCodeUtil together with the URL.
     */
    private void showQrImage() {
        String url = Utils.getInputUrl(uuid);
        Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        Bitmap qrCode = QRCodeUtil.generateQrCodeBitmap(mContext, url, logo);
        mQrIv.setImageBitmap(qrCode);
    }
}
