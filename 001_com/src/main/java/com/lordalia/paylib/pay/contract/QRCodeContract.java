/*
 * The contract between the two QR payment dialogs, acting as View, and their presenter. The
 * presenter loads the account balance and the scan tips and guide images, then pushes the results
 * back through getServerInfoSuccess, initUpdateUI or onError. It reads focus and button ids from
 * the View when it needs them.
 */
package com.lordalia.paylib.pay.contract;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.List;
import java.util.Map;

/**
 * 扫码支付窗口（QRCodeDialog / QRCodePortraitDialog）与 QRCodePresenter 之间的约定
 */
public interface QRCodeContract {

    interface View {
        void onError(String message);

        void getServerInfoSuccess(UCUserInfo response);

        /**
         * 按支付方式更新扫码提示和引导图；ypay 时改为显示账户余额
         */
        void initUpdateUI(String scanTips, List<Integer> guideRes, PayType payType);

        /**
         * 当前获得焦点的控件，没有时为 null
         */
        android.view.View getCurrentFocusView();

        /**
         * 支付宝（"zfbBtn"）和微信（"wxBtn"）按钮的 id
         */
        Map<String, Integer> getViewId();
    }

    /**
     * Exposes the same updateUI, showQRImage and getServerInfo operations that the dialogs offer
     * through PayView.
     */
    interface Presenter {
        void showQRImage(String imgUrl, String orderId);

        /**
         * 余额不足时转到钱包充值
         */
        void showWallet();

        /**
         * 设置支付方式按钮是否可选，val 为透明度
         */
        void setForbid(boolean isForbid, float val, PercentRelativeLayout... relativeLayouts);

        void getServerInfo();

        void updateUI(String trueChannel, String channel);
    }
}
