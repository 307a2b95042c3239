/*
 * Drives a QR-code payment dialog. For each payment channel it picks the prompt text, the ordered
 * guide images and the PayType for the view to render. It fetches the user's info through Api and
 * passes the result or error back to the view, and it can hand off from paying to the wallet
 * dialog. The constructor keeps the owning BaseMvpDialog, whose context is reused for every check,
 * API call and new dialog, and that dialog is dismissed when the wallet opens. Nearly all output
 * goes through getView(), so a view must be available when updateUI or the network callbacks run.
 */
package com.lordalia.paylib.pay.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.PayView;
import com.lordalia.paylib.pay.PayViewFactory;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QRCodePresenter extends BasePresenter<QRCodeContract.View> implements QRCodeContract.Presenter {
    /**
     * Taken from the dialog at construction and used for the InitInfo check, the API request and
     * the new UserWalletDialog.
     */
    private final Context mContext;
    /**
     * Kept so that showWallet can close this dialog after the wallet dialog is shown.
     */
    private BaseMvpDialog mvpDialog;

    public QRCodePresenter(BaseMvpDialog dialog) {
        super(dialog);
        this.mContext = dialog.getContext();
        this.mvpDialog = dialog;
    }

    @Override
    public void showQRImage(String imgUrl, String orderId) {

    }

    @Override
    public void showWallet() {
        // The switch happens only when InitInfo.isHasTk is true for this context; otherwise the
        // call does nothing and the payment dialog stays open.
        if (InitInfo.isHasTk(mContext)) {
            RecordStatusUtil.getInstance().setProductPay(true);
            UserWalletDialog walletDialog = new UserWalletDialog(mContext);
            walletDialog.show();
            // The QR dialog closes after the wallet dialog is shown, then the PayView held by the
            // factory is closed too if there is one.
            mvpDialog.dismiss();
            PayView payView = PayViewFactory.getInstance().getPayView();
            if (payView != null)
                payView.dismissDialog();
            // Reports the payment to StvPay as code -2, with a fixed message followed by
            // SubjectManager's pay description.
            StvPay.payCallback(-2, "取消支付，去充值" + SubjectManager.getInstance().getPayDesc());
        }
    }

    /**
     * Applies the same state to every layout given. isForbid goes straight to focusable and
     * clickable, and val becomes the alpha. For example, setForbid(false, 0.4f, a, b) leaves a and
     * b unfocusable, unclickable and at 40% opacity; with no layouts it does nothing.
     */
    @Override
    public void setForbid(boolean isForbid, float val, PercentRelativeLayout... relativeLayouts) {
        for (PercentRelativeLayout layout : relativeLayouts) {
            layout.setFocusable(isForbid);
            layout.setClickable(isForbid);
            layout.setAlpha(val);
        }
    }

    @Override
    public void getServerInfo() {
        // The request is asynchronous. The outcome arrives later through JsonCallback and is
        // forwarded to the view, with an error passed on only as the exception's message.
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo response) {
                getView().getServerInfoSuccess(response);
            }
        });
    }

    /**
     * Builds three outputs from the channel code: a prompt, an ordered list of drawable ids for
     * the guide pages, and the matching PayType. If the channel matches no branch, desc stays
     * empty, the list stays empty and mPayType stays null, and these are still passed to the view.
     * A null channel throws at channel.equals.
     */
    @Override
    public void updateUI(String trueChannel, String channel) {
        String desc = "";
        PayType mPayType = null;
        List<Integer> guidesRes = new ArrayList<>();
        if (channel.equals(PayType.tenpay.getCode())) {
            mPayType = PayType.tenpay;
            // In each branch below, the jw_ image set is used when SubjectManager.isYouHao() is
            // true and the plain set otherwise; jd2dcodepay has only one set.
            if (SubjectManager.getInstance().isYouHao()) {
                guidesRes.add(R.drawable.jw_wx_help1);
                guidesRes.add(R.drawable.jw_wx_help2);
                guidesRes.add(R.drawable.jw_wx_help3);
            } else {
                guidesRes.add(R.drawable.wx_help1);
                guidesRes.add(R.drawable.wx_help2);
                guidesRes.add(R.drawable.wx_help3);
            }
            desc = "使用微信扫描二维码";
        } else if (channel.equals(PayType.alipay.getCode())) {
            mPayType = PayType.alipay;
            if (SubjectManager.getInstance().isYouHao()) {
                guidesRes.add(R.drawable.jw_zfb_help1);
                guidesRes.add(R.drawable.jw_zfb_help2);
            } else {
                guidesRes.add(R.drawable.zfb_help1);
                guidesRes.add(R.drawable.zfb_help2);
            }
            desc = "使用支付宝扫描二维码";
        } else if (channel.equals(PayType.huabeiqrpay.getCode())) {
            // huabeiqrpay shows the two alipay guide pages first and then three zfbhb pages,
            // giving five images in that order.
            mPayType = PayType.huabeiqrpay;
            if (SubjectManager.getInstance().isYouHao()) {
                guidesRes.add(R.drawable.jw_zfb_help1);
                guidesRes.add(R.drawable.jw_zfb_help2);
            } else {
                guidesRes.add(R.drawable.zfb_help1);
                guidesRes.add(R.drawable.zfb_help2);
            }
            if (SubjectManager.getInstance().isYouHao()) {
                guidesRes.add(R.drawable.jw_zfbhb_help3);
                guidesRes.add(R.drawable.jw_zfbhb_help4);
                guidesRes.add(R.drawable.jw_zfbhb_help5);
            } else {
                guidesRes.add(R.drawable.zfbhb_help3);
                guidesRes.add(R.drawable.zfbhb_help4);
                guidesRes.add(R.drawable.zfbhb_help5);
            }
            desc = "使用支付宝扫描二维码";
        } else if (channel.equals(PayType.qqpay.getCode())) {
            mPayType = PayType.qqpay;
            if (SubjectManager.getInstance().isYouHao()) {
                guidesRes.add(R.drawable.jw_qq_guide1);
                guidesRes.add(R.drawable.jw_qq_guide2);
                guidesRes.add(R.drawable.jw_qq_guide3);
            } else {
                guidesRes.add(R.drawable.qq_guide1);
                guidesRes.add(R.drawable.qq_guide2);
                guidesRes.add(R.drawable.qq_guide3);
            }
            desc = "使用QQ扫描二维码";
        } else if (channel.equals(PayType.ypay.getCode())) {
            // ypay only sets the type, so the view gets an empty prompt and no guide images.
            mPayType = PayType.ypay;
        }else if (channel.equals(PayType.jd2dcodepay.getCode())){
            mPayType = PayType.jd2dcodepay;
            guidesRes.add(R.drawable.jd_page1);
            guidesRes.add(R.drawable.jd_page2);
            desc = "使用京东扫描二维码";
        } else if (channel.equals(PayType.yinlian.getCode())) {
            // For yinlian the guides depend on a second choice. An empty trueChannel falls back to
            // whichever button has focus in the view; otherwise trueChannel itself is compared.
            mPayType = PayType.yinlian;
            if (TextUtils.isEmpty(trueChannel)) {
                View currentView = getView().getCurrentFocusView();
                // With nothing focused, only the prompt is set and the guide list stays empty.
                if (currentView == null) {
                    desc = "使用招商银行扫描二维码";
                } else {
                    // The view's id map must contain both zfbBtn and wxBtn, because a missing key
                    // gives null and unboxing it into an int throws NullPointerException.
                    Map<String, Integer> viewId = getView().getViewId();
                    int zfbBtuid = viewId.get("zfbBtn");
                    int wxBtuid = viewId.get("wxBtn");
                    if (currentView.getId() == zfbBtuid) {
                        if (SubjectManager.getInstance().isYouHao()) {
                            guidesRes.add(R.drawable.jw_zfb_help1);
                            guidesRes.add(R.drawable.jw_zfb_help2);
                        } else {
                            guidesRes.add(R.drawable.zfb_help1);
                            guidesRes.add(R.drawable.zfb_help2);
                        }
                        desc = "使用支付宝扫描二维码";
                    } else if (currentView.getId() == wxBtuid) {
                        desc = "使用微信扫描二维码";
                        if (SubjectManager.getInstance().isYouHao()) {
                            guidesRes.add(R.drawable.jw_wx_help1);
                            guidesRes.add(R.drawable.jw_wx_help2);
                            guidesRes.add(R.drawable.jw_wx_help3);
                        } else {
                            guidesRes.add(R.drawable.wx_help1);
                            guidesRes.add(R.drawable.wx_help2);
                            guidesRes.add(R.drawable.wx_help3);
                        }
                    } else {
                        desc = "使用招商银行扫描二维码";
                        guidesRes.add(R.drawable.zhaoshang_help1);
                        guidesRes.add(R.drawable.zhaoshang_help2);
                    }
                }
            } else {
                // A trueChannel of tenpay or alipay reuses that channel's prompt and guides; any
                // other value gets the zhaoshang prompt and pages.
                if (trueChannel.equals(PayType.tenpay.getCode())) {
                    desc = "使用微信扫描二维码";
                    if (SubjectManager.getInstance().isYouHao()) {
                        guidesRes.add(R.drawable.jw_wx_help1);
                        guidesRes.add(R.drawable.jw_wx_help2);
                        guidesRes.add(R.drawable.jw_wx_help3);
                    } else {
                        guidesRes.add(R.drawable.wx_help1);
                        guidesRes.add(R.drawable.wx_help2);
                        guidesRes.add(R.drawable.wx_help3);
                    }
                } else if (trueChannel.equals(PayType.alipay.getCode())) {
                    if (SubjectManager.getInstance().isYouHao()) {
                        guidesRes.add(R.drawable.jw_zfb_help1);
                        guidesRes.add(R.drawable.jw_zfb_help2);
                    } else {
                        guidesRes.add(R.drawable.zfb_help1);
                        guidesRes.add(R.drawable.zfb_help2);
                    }
                    desc = "使用支付宝扫描二维码";
                } else {
                    desc = "使用招商银行扫描二维码";
                    guidesRes.add(R.drawable.zhaoshang_help1);
                    guidesRes.add(R.drawable.zhaoshang_help2);
                }
            }
        }
        // This only logs whether a view is present; the next line calls getView() either way.
        LOG.e("sjy", getView() == null ? "view is null" : "view is not null");
        getView().initUpdateUI(desc, guidesRes, mPayType);
    }
}
