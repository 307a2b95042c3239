/*
 * Shows a payment dialog with a QR code for the buyer to scan with a phone payment app. updateUI
 * picks the title, tip text and help-page images from the channel code, records the matching
 * PayType and puts the code area into a loading state. showQRImage then turns a URL into a QR
 * bitmap with a centre logo and swaps it in for the spinner. showTVPayDialog opens the dialog and
 * fills in the amount, product and subject name. All of these work on views looked up in initView,
 * so that must have run first; the back key reports a cancellation through StvPay before closing.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class PhoneQRDialog extends BaseDialog{
    private static final String TAG = "PhoneQRDialog";
    private PageIndicator pageIndicator;
    private TextView tvPayModeTips;
    private ImageView ivPayModeCode,ivPayModeCodeProgress;
    /**
     * Stays null until updateUI matches one of its five channel codes; a channel that matches none
     * leaves the previous value in place.
     */
    private PayType mPayType = null;
    private ScoreTopBarLayout scanTopBarLayout;
    private TextView tvPayValueName,tvPayValue,tvPayGoodValue;
    private String amount;
    private PayConfirmDialog.PayConfirmCallback confirmCallback;
    private PercentRelativeLayout rlHelpViewLayout;
    public PhoneQRDialog(@NonNull Context context) {
        super(context);
        System.out.println("PhoneQRDialog");
    }

    @Override
    public int getLayout() {
    // The layout follows the orientation at the moment this is called: portrait gets the portrait
    // layout, and every other orientation gets the default one.
    if(DeviceState.getOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT) {
        return R.layout.layout_qr_code_phone_portrait;
    }else {
        return R.layout.layout_qr_code_phone;
    }


    }

    @Override
    public void initView(View rooView) {
        PercentRelativeLayout rlQrCodeTitleLayout = (PercentRelativeLayout) rooView.findViewById(R.id.rl_qr_code_title_layout);
        PercentRelativeLayout rlPayModeCodeLayout = (PercentRelativeLayout) rooView.findViewById(R.id.iv_pay_mode_code_layout);
        // The code area and its progress image get the same 6 and white arguments so the spinner
        // and the finished code look alike; the title bar gets 12 and a dark colour.
        setLayoutShape(rlPayModeCodeLayout, 6, "#ffffff");
        setLayoutShape(rlQrCodeTitleLayout,12,"#2E2F40");

        tvPayGoodValue = (TextView) rooView.findViewById(R.id.tv_pay_goods_value);
        tvPayValue = (TextView) rooView.findViewById(R.id.tv_pay_value);
        tvPayModeTips = (TextView) rooView.findViewById(R.id.tv_pay_mode_tips);
        tvPayValueName = (TextView) rooView.findViewById(R.id.tv_pay_source);
        pageIndicator = (PageIndicator) rooView.findViewById(R.id.page_indicate);
        ivPayModeCode = (ImageView) rooView.findViewById(R.id.iv_pay_mode_code);
        ivPayModeCodeProgress = (ImageView) rooView.findViewById(R.id.iv_pay_mode_code_progress);
        // The loading animation starts right away and keeps running until showQRImage hides its
        // view, which happens only after a QR bitmap has been built.
        AnimationDrawable animDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.dra_anim_loading);
        ivPayModeCodeProgress.setImageDrawable(animDrawable);
        animDrawable.start();
        setLayoutShape(ivPayModeCodeProgress, 6, "#ffffff");
        scanTopBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.tl_scan_bar_layout);
        // The title is left empty here because updateUI sets it per channel. The close action only
        // dismisses and sends no payCallback, unlike the back key.
        scanTopBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a key-down event for the back key is handled here. Every key, the back key
        // included, still goes on to super.onKeyDown after this.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back key cancels the scan payment
                    StvPay.payCallback(-2, "取消手机扫码支付");
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Each call first resets the code area to the spinner and clears the old bitmap, so a code
     * from an earlier channel is never left on screen. The channel must not be null, because
     * equals is called on it. If it matches no branch, the title, tips and help pages from the
     * previous call stay as they were, and the empty pages list is never handed to the indicator.
     */
    public void updateUI(String trueChannel, String channel) {
        ivPayModeCodeProgress.setVisibility(View.VISIBLE);
        ivPayModeCode.setVisibility(View.GONE);
        List<Integer> pages = new ArrayList<>();
        ivPayModeCode.setImageBitmap(null);
        if (channel.equals(PayType.tenpay.getCode())) {
            scanTopBarLayout.setTitle("微信扫码");
            mPayType = PayType.tenpay;
            // isYouHao switches between two image sets for the same steps: the jw_ drawables when
            // true, the plain ones otherwise. Each branch below uses the same switch.
            if (SubjectManager.getInstance().isYouHao()) {
                pages.add(R.drawable.jw_wx_help1);
                pages.add(R.drawable.jw_wx_help2);
                pages.add(R.drawable.jw_wx_help3);
            }else {
                pages.add(R.drawable.wx_help1);
                pages.add(R.drawable.wx_help2);
                pages.add(R.drawable.wx_help3);
            }

            pageIndicator.setGuideImage(pages);
            tvPayModeTips.setText("使用微信扫描二维码");

        } else if (channel.equals(PayType.alipay.getCode())) {
            scanTopBarLayout.setTitle("支付宝扫码");
            mPayType = PayType.alipay;
            if (SubjectManager.getInstance().isYouHao()) {
                pages.add(R.drawable.jw_zfb_help1);
                pages.add(R.drawable.jw_zfb_help2);
            }else {
                pages.add(R.drawable.zfb_help1);
                pages.add(R.drawable.zfb_help2);
            }
            pageIndicator.setGuideImage(pages);
            tvPayModeTips.setText("使用支付宝扫描二维码");
        } else if (channel.equals(PayType.qqpay.getCode())) {
            scanTopBarLayout.setTitle("QQ扫码");
            mPayType = PayType.qqpay;
            if (SubjectManager.getInstance().isYouHao()) {
                pages.add(R.drawable.jw_qq_guide1);
                pages.add(R.drawable.jw_qq_guide2);
                pages.add(R.drawable.jw_qq_guide3);
            }else {
                pages.add(R.drawable.qq_guide1);
                pages.add(R.drawable.qq_guide2);
                pages.add(R.drawable.qq_guide3);
            }
            pageIndicator.setGuideImage(pages);
            tvPayModeTips.setText("使用QQ扫描二维码");
        }  else if (channel.equals(PayType.jd2dcodepay.getCode())) {
            scanTopBarLayout.setTitle("白条支付");
            mPayType = PayType.jd2dcodepay;
            if (SubjectManager.getInstance().isYouHao()) {
                pages.add(R.drawable.jw_zfb_help1);
                pages.add(R.drawable.jw_zfb_help2);
            }else {
                pages.add(R.drawable.zfb_help1);
                pages.add(R.drawable.zfb_help2);
            }
            pageIndicator.setGuideImage(pages);
            tvPayModeTips.setText("使用京东扫描二维码");
        } else if(channel.equals(PayType.yinlian.getCode())){
            mPayType = PayType.yinlian;
            // The actual scanning app decides which help pages and texts are shown
            if(!TextUtils.isEmpty(trueChannel)){
                if (trueChannel.equals(PayType.alipay.getCode())) {
                    if (SubjectManager.getInstance().isYouHao()) {
                        pages.add(R.drawable.jw_zfb_help1);
                        pages.add(R.drawable.jw_zfb_help2);
                    }else {
                        pages.add(R.drawable.zfb_help1);
                        pages.add(R.drawable.zfb_help2);
                    }
                    scanTopBarLayout.setTitle("支付宝扫码");
                    tvPayModeTips.setText("使用支付宝扫描二维码");
                }else if(trueChannel.equals(PayType.tenpay.getCode())){
                    if (SubjectManager.getInstance().isYouHao()) {
                        pages.add(R.drawable.jw_wx_help1);
                        pages.add(R.drawable.jw_wx_help2);
                        pages.add(R.drawable.jw_wx_help3);
                    }else {
                        pages.add(R.drawable.wx_help1);
                        pages.add(R.drawable.wx_help2);
                        pages.add(R.drawable.wx_help3);
                    }
                    scanTopBarLayout.setTitle("微信扫码");
                    tvPayModeTips.setText("使用微信扫描二维码");
                }else{
                    pages.add(R.drawable.zhaoshang_help1);
                    pages.add(R.drawable.zhaoshang_help2);
                    scanTopBarLayout.setTitle("银联支付");
                    tvPayModeTips.setText("使用招商银行扫描二维码");
                }
            }else{
                pages.add(R.drawable.zhaoshang_help1);
                pages.add(R.drawable.zhaoshang_help2);
                scanTopBarLayout.setTitle("银联支付");
                tvPayModeTips.setText("使用招商银行扫描二维码");
            }
            // The indicator is set once, after the list has been filled by the matching branch.
            pageIndicator.setGuideImage(pages);
        }
    }


    /**
     * An empty or null url shows a short toast and leaves the spinner running. Any exception while
     * loading the logo or building the code is printed and logged, and it also leaves the spinner
     * in place instead of showing a broken image.
     */
    public void showQRImage(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(mContext, "二维码链接为空", Toast.LENGTH_SHORT).show();
            } else {
                // The centre logo comes from the resource that SubjectManager returns, so the code
                // is drawn with the current subject's image in its middle.
                Bitmap logoBitmap = BitmapUtil.createBitmapFromResource(
                        mContext, SubjectManager.getInstance()
                                .getQrCenterImg());
                Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, url, logoBitmap);
                // The code is made visible and the spinner hidden only after the bitmap has been
                // built, so a failure above never reaches these lines.
                ivPayModeCode.setVisibility(View.VISIBLE);
                ivPayModeCodeProgress.setVisibility(View.GONE);
                ivPayModeCode.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.zz(TAG, "initContentView e = " + e.getMessage());
        }
    }
    /**
     * Nothing happens if the dialog is already showing, so a second call with a new amount or
     * names does not update the text. cpName is first mapped through getSubjectName, and the
     * mapped name is what gets displayed.
     */
    public void showTVPayDialog(String amount,String cpName,String pName){
        if(!this.isShowing()) {
            this.show();
            String subjectName = SubjectManager.getInstance().getSubjectName(cpName);
            updatePayType(mPayType, amount, subjectName,pName);
        }
    }
    private void updatePayType(PayType mPayType,String amount,String cpName,String pName){
        // The log joins the amount and the product name with no separator between them.
        LOG.zz(TAG, "amount = " + amount+pName);
        // The raw amount string goes through QRCodeDialog.getDisplayAmount and is shown in that
        // formatted form. The product name is passed through filterYCoin before display.
        tvPayValue.setText(QRCodeDialog.getDisplayAmount(amount).toString());
        tvPayGoodValue.setText(SubjectManager.getInstance().filterYCoin(pName));
        tvPayValueName.setText(cpName);
    }
    /**
     * Closes the dialog without calling StvPay.payCallback, so the caller is responsible for
     * reporting the outcome.
     */
    public void dismissQRDialog() {
        dismiss();
    }

}
