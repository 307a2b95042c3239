package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * 手机扫码二维码: draws the code that QrViewManager hands out (refreshed every 30 s) with a bar
 * that runs down until the next one. The callback hears onFinish when a code has run out.
 */
public class QrView extends PercentRelativeLayout implements QrViewManager.QrViewManagerListener {
    private static final String TAG = "QrView";
    private static final int PROGRESS_MAX = 10000;
    private final ImageView iv_qr;
    private final ProgressBar pb_qr_time;
    private final LoadingViewSmall loading_qr;
    private CloudQRCallback cloudQRCallback;
    private boolean syncOpen;
    private boolean onlyQrCode;
    private int showPosition;
    private int progressDrawableType = -1;

    public QrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_qr_view, this, false);
        addView(view);
        iv_qr = (ImageView) view.findViewById(R.id.iv_qr);
        pb_qr_time = (ProgressBar) view.findViewById(R.id.pb_qr_time);
        pb_qr_time.setMax(PROGRESS_MAX);
        loading_qr = (LoadingViewSmall) view.findViewById(R.id.loading_qr);
    }

    /**
     * 同步开关: the code then also carries the event id of the account sync, so scanning it moves
     * the account to the phone.
     */
    public void setSyncOpen() {
        syncOpen = true;
    }

    /**
     * @param position where the code is shown (0 game monitor, 1 resource upgrade, 6 queue, 7 user
     *                 center, ...), logged with each code shown
     */
    public void setShowPosition(int position) {
        showPosition = position;
    }

    public void start(int type) {
        QrViewManager.getInstance().start(type, this);
    }

    public void stop() {
        QrViewManager.getInstance().stop(this);
        loading_qr.stop();
    }

    /**
     * Keeps just the code image: no time bar and no spinner.
     */
    public void onlyShowQrCode() {
        onlyQrCode = true;
        pb_qr_time.setVisibility(GONE);
        loading_qr.stop();
        loading_qr.setVisibility(GONE);
    }

    public void setCloudQRCallback(CloudQRCallback cloudQRCallback) {
        this.cloudQRCallback = cloudQRCallback;
    }

    @Override
    public void showQrCodePic(String url, String eventId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String qrUrl = syncOpen ? QrViewManager.makeQrUrl(url, eventId) : url;
        LOG.i(TAG, "show qr at position " + showPosition);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), SubjectManager.getInstance().getQrCenterImg());
        iv_qr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(getContext(), qrUrl, logo));
        hideLoading();
    }

    @Override
    public void showProgress() {
        if (!onlyQrCode) {
            pb_qr_time.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (!onlyQrCode) {
            loading_qr.setVisibility(VISIBLE);
            loading_qr.start();
        }
    }

    @Override
    public void hideProgress() {
        pb_qr_time.setVisibility(GONE);
    }

    @Override
    public void hideLoading() {
        loading_qr.stop();
        loading_qr.setVisibility(GONE);
    }

    @Override
    public void setProgressByManager(int progress) {
        pb_qr_time.setProgress(progress);
        if (progress == 0 && cloudQRCallback != null) {
            cloudQRCallback.onFinish();
        }
    }

    /**
     * @param type 0 plenty of time left, 1 the code runs out soon
     */
    @Override
    public void setProgressDrawable(int type) {
        if (type != progressDrawableType) {
            progressDrawableType = type;
            pb_qr_time.setProgressDrawable(getResources().getDrawable(
                    type == 1 ? R.drawable.qr_progress_warn : R.drawable.qr_progress_normal));
        }
    }
}
