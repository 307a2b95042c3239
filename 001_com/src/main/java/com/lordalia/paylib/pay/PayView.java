/*
 * The operations the payment logic uses to drive the TV QR-code checkout: discount flags, showing
 * and dismissing the dialog, the payment-method listeners, switching the method and showing its QR
 * code. PayViewFactory returns PayViewDialogProxy, which sends each call to the landscape or
 * portrait dialog.
 */
package com.lordalia.paylib.pay;

import android.view.View;

/**
 * 电视扫码支付窗口：横屏为 QRCodeDialog，竖屏为 QRCodePortraitDialog
 */
public interface PayView {

    void setRebate(boolean rebate);

    void setyCoinFlag(String yCoinFlag);

    void setrCoinFlag(String rCoinFlag);

    boolean isShowDialog();

    void dismissDialog();

    void showTVPayDialog(String amount, String cpName, String pName);

    void setPhonePayClickLsn(View.OnClickListener lsn);

    void setPayTypeFocuslsn(View.OnFocusChangeListener lsn);

    void showYPayBtn();

    void hideYPayBtn();

    /**
     * 切换支付方式：显示加载中并更新扫码引导
     */
    void updateUI(String trueChannel, String channel);

    /**
     * 显示二维码，channel 需与当前支付方式一致
     */
    void showQRImage(String codeUrl, String channel);

    /**
     * 查询账户余额
     */
    void getServerInfo();
}
