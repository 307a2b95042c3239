/*
 * The single PayView implementation shown here. It holds one landscape and one portrait QR dialog,
 * both injected from outside, and sends each display call to one of them. The choice is made again
 * on every call from the portrait dialog's current orientation, so a rotation between calls can
 * switch dialogs. Listener setters and dismissal reach both dialogs, so neither one loses its
 * handlers or stays open.
 */
package com.lordalia.paylib.pay;

import android.content.res.Configuration;
import android.view.View;

import com.lordalia.ysdk.utils.DeviceState;

/**
 * 扫码支付窗口代理：两个窗口在创建时注入，竖屏时使用 QRCodePortraitDialog，否则使用 QRCodeDialog。
 * 监听同时设置给两个窗口。
 */
public class PayViewDialogProxy implements PayView {
    private static final PayViewDialogProxy INSTANCE = new PayViewDialogProxy();

    /**
     * May be null until injectPayView runs. Every call that falls through to landscape needs it to
     * be set.
     */
    private QRCodeDialog payView;
    /**
     * Null makes isPortrait false, so every call then goes to the landscape dialog.
     */
    private QRCodePortraitDialog payViewPortrait;

    private PayViewDialogProxy() {
    }

    public static PayViewDialogProxy getInstance() {
        return INSTANCE;
    }

    public void injectPayView(QRCodeDialog dialog) {
        payView = dialog;
    }

    public void injectPayViewPortrait(QRCodePortraitDialog dialog) {
        payViewPortrait = dialog;
    }

    /**
     * Both conditions must hold. For example, with no portrait dialog injected, this returns false
     * even on a portrait screen.
     */
    private boolean isPortrait() {
        return payViewPortrait != null
                && DeviceState.getOrientation(payViewPortrait.getContext()) == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void setRebate(boolean rebate) {
        if (isPortrait()) {
            payViewPortrait.setRebate(rebate);
        } else {
            payView.setRebate(rebate);
        }
    }

    @Override
    public void setyCoinFlag(String yCoinFlag) {
        if (isPortrait()) {
            payViewPortrait.setyCoinFlag(yCoinFlag);
        } else {
            payView.setyCoinFlag(yCoinFlag);
        }
    }

    @Override
    public void setrCoinFlag(String rCoinFlag) {
        if (isPortrait()) {
            payViewPortrait.setrCoinFlag(rCoinFlag);
        } else {
            payView.setrCoinFlag(rCoinFlag);
        }
    }

    @Override
    public boolean isShowDialog() {
        // True if either dialog is showing, whichever orientation is current.
        return (payView != null && payView.isShowing())
                || (payViewPortrait != null && payViewPortrait.isShowing());
    }

    @Override
    public void dismissDialog() {
        // Checks each dialog separately instead of using isPortrait, so a dialog opened before a
        // rotation is still dismissed.
        if (payView != null && payView.isShowing()) {
            payView.dismissQRDialog();
        }
        if (payViewPortrait != null && payViewPortrait.isShowing()) {
            payViewPortrait.dismissQRDialog();
        }
    }

    @Override
    public void showTVPayDialog(String amount, String cpName, String pName) {
        if (isPortrait()) {
            payViewPortrait.showTVPayDialog(amount, cpName, pName);
        } else {
            payView.showTVPayDialog(amount, cpName, pName);
        }
    }

    @Override
    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        // Sets the listener on both dialogs with null checks, so the handler is already in place
        // whichever dialog is shown later.
        if (payView != null) {
            payView.setPhonePayClickLsn(lsn);
        }
        if (payViewPortrait != null) {
            payViewPortrait.setPhonePayClickLsn(lsn);
        }
    }

    @Override
    public void setPayTypeFocuslsn(View.OnFocusChangeListener lsn) {
        if (payView != null) {
            payView.setPayTypeFocuslsn(lsn);
        }
        if (payViewPortrait != null) {
            payViewPortrait.setPayTypeFocuslsn(lsn);
        }
    }

    @Override
    public void showYPayBtn() {
        if (isPortrait()) {
            payViewPortrait.showYPayBtn();
        } else {
            payView.showYPayBtn();
        }
    }

    @Override
    public void hideYPayBtn() {
        if (isPortrait()) {
            payViewPortrait.hideYPayBtn();
        } else {
            payView.hideYPayBtn();
        }
    }

    @Override
    public void updateUI(String trueChannel, String channel) {
        if (isPortrait()) {
            payViewPortrait.updateUI(trueChannel, channel);
        } else {
            payView.updateUI(trueChannel, channel);
        }
    }

    @Override
    public void showQRImage(String codeUrl, String channel) {
        if (isPortrait()) {
            payViewPortrait.showQRImage(codeUrl, channel);
        } else {
            payView.showQRImage(codeUrl, channel);
        }
    }

    @Override
    public void getServerInfo() {
        if (isPortrait()) {
            payViewPortrait.getServerInfo();
        } else {
            payView.getServerInfo();
        }
    }
}
