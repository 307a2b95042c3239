/*
 * Shows a customer-service dialog with a carousel of guide images, a QQ group number and a QR code
 * generated from a configured URL. The layout follows screen orientation. initView wires the views
 * and schedules a small loading animation 500 ms later. When the dialog is shown, the URL and
 * number are read from DatConfigManager and rendered. On dismiss, pending handler callbacks are
 * cleared, the animation stops and the end event is sent. Tapping the QR image ten times opens a
 * LogWindow.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 客服QQ群弹框 - 修改为二维码
 */

public class CustomServiceWindow extends BaseDialog {

    /**
     * Taps on the QR image since the last LogWindow opened; reset to 0 when it reaches 10.
     */
    private int touchCount = 0;
    private TextView tv_qqNumber;
    private ImageView iv_qr_pic;
    //轮播图
    private PageIndicator slide_show_view;
    private LoadingViewSmall loading_small;
    /**
     * Carries the delayed loading start; its queue is emptied on dismiss so that start cannot run
     * after the dialog has closed.
     */
    private MyHandler myHandler;

    public CustomServiceWindow(Context context, String qrUrl, String qqNumber) {
        super(context);
    }

    public CustomServiceWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait devices get their own layout.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_custom_service_portrait : R.layout.layout_custom_service;
    }

    @Override
    public void initView(View rooView) {

        myHandler = new MyHandler();
        iv_qr_pic = (ImageView) rooView.findViewById(R.id.iv_qr_pic);
        iv_qr_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchCount += 1;
                // Every tenth tap opens a new LogWindow, e.g. taps 10 and 20 each open one.
                if (touchCount == 10) {
                    LogWindow logWindow = new LogWindow(mContext);
                    logWindow.show();
                    touchCount = 0;
                }
            }
        });
        /*初始化轮播图*/
        slide_show_view = (PageIndicator) rooView.findViewById(R.id.page_indicate);

        ScoreTopBarLayout barLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.back);
        barLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        PercentRelativeLayout rlLayout = (PercentRelativeLayout) rooView.findViewById(R.id.wei_chat_qr_view);
        setLayoutShape(rlLayout, 12, "#ffffff");
        tv_qqNumber = (TextView) rooView.findViewById(R.id.tv_qq_number);
        loading_small = (LoadingViewSmall) rooView.findViewById(R.id.loading_small);
        initCarousel();
        // Dialog keeps a single show listener, so the one set below, registered after initEvent's,
        // is the one that runs; it sends the start event itself and then loads the data.
        initEvent();

        // Starting through myHandler lets the dismiss listener cancel the start if the dialog
        // closes within 500 ms.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_small.start();
            }
        }, 500);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                onUMEventStart();
                // Read at show time, so each showing uses the current configuration.
                String qrUrl = DatConfigManager.getInstance().getServiceQQQr();
                String qqNumber = DatConfigManager.getInstance().getServiceQQ();
                setData(qrUrl, qqNumber);
            }
        });
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onUMEventStart();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Passing null removes every pending callback and message on this handler.
                myHandler.removeCallbacksAndMessages(null);
                loading_small.stop();
                onUMEventEnd();
            }
        });
    }

    /**
     * 初始化轮播图
     */
    private void initCarousel() {
        List<Integer> data = new ArrayList<>();
        // Picks one of two sets of three guide images.
        if (SubjectManager.getInstance().isYouHao()) {
            data.add(R.drawable.jw_qq_guide1);
            data.add(R.drawable.jw_qq_guide2);
            data.add(R.drawable.jw_qq_guide3);
        } else {
            data.add(R.drawable.qq_guide1);
            data.add(R.drawable.qq_guide2);
            data.add(R.drawable.qq_guide3);
        }

        slide_show_view.setGuideImage(data);
    }

    private void setData(String qrUrl, String qqNumber) {
        //显示二维码
        showQRImage(qrUrl);
        // Shown as "QQ群: " followed by the configured value.
        tv_qqNumber.setText(String.format("QQ群: %s", qqNumber));
    }

    /**
     * 显示二维码
     */
    public void showQRImage(String qrUrl) {
        try {
            // A null or empty URL leaves the image as it was; generation errors are printed and
            // also leave the previous image.
            if (!TextUtils.isEmpty(qrUrl)) {
                // The centre logo comes from a resource chosen by SubjectManager and is handed to
                // the QR generator.
                Bitmap logoBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
                Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, qrUrl, logoBitmap);
                iv_qr_pic.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置弹框背景半透明颜色
     */
    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * No-argument Handler, so it posts to the looper of the thread that runs initView.
     */
    private static class MyHandler extends Handler {}
}
