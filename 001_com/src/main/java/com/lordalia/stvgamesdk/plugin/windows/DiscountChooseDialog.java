/*
 * Runs the order confirmation step of a payment: it shows the order, picks a discount (a rebate or
 * a voucher), writes the resulting amounts into the shared StvPayInfo, and then either shows a
 * payment QR code or a confirm panel. The caller builds the dialog with a StvPayInfo and may call
 * setDiscountInfo before show, because the show listener reads discountInfo and passes it to
 * initData. initData and onDiscountChoosed both set currentDiscountItem and then call
 * updatePayInfo. updatePayInfo fills the pay fields, chooses which panel is visible and may start
 * Launcher.stvPay. The QR listener registered in initView later receives the code and draws it,
 * and dismissing the dialog clears the pay type again.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.OnStvPayQrListener;
import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StateListDrawableConfig;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.io.File;
import java.net.URLDecoder;

/**
 * Implements the discount list callback so that a choice made in DiscountListDialog comes back
 * through onDiscountChoosed.
 */
public class DiscountChooseDialog extends BaseDialog implements DiscountListDialog.DiscountItemChoosedListener {

    private static final String TAG = "DiscountChooseDialog";
    private PercentRelativeLayout rl_desc;
    private PercentLinearLayout pl_qr_box;
    private PercentRelativeLayout pr_fast_pay;
    private PercentRelativeLayout submit_box;

    private CircleLoadingView loading;

    private TextView tv_product_name;
    private TextView tv_company_name;
    private TextView tv_user_name;
    private TextView tv_to_pay;
    private TextView tv_goods_price;
    private TextView tv_fast_pay;
    private TextView tv_discount;
    /**
     * The same object is changed in place by updatePayInfo and the button handlers, and it is what
     * every Launcher.stvPay call receives.
     */
    private StvPayInfo stvPayInfo;
    private ScoreTopBarLayout top_layout;

    /**
     * Stays null unless setDiscountInfo is called; with null, initData charges the full total with
     * no discount.
     */
    private DiscountInfos discountInfo;
    private PercentRelativeLayout qr_pay_box;
    private ImageView iv_pay_qr;
    private RelativeLayout rl_discount;

    private Button btn_ok, btn_cancel;
    private Button bt_commit_order;
    /**
     * Holds a RebateBean, a UsableCouponBean or null (no discount); updatePayInfo tells them apart
     * with instanceof.
     */
    private Object currentDiscountItem;


    public DiscountChooseDialog(@NonNull Context context,StvPayInfo stvPayInfo) {
        super(context);
        this.stvPayInfo = stvPayInfo;
    }

    @Override
    public int getLayout() {
        // Portrait devices get their own layout; both layouts must contain every view id looked up
        // in initView.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_discount_choose_dialog_portrait : R.layout.layout_discount_choose_dialog;
    }

    /**
     * An #AARRGGBB string, so alpha 0x4c makes the portrait description background partly
     * transparent.
     */
    private static final String BG_COLOR = "#4c484857";
    @Override
    public void initView(View rooView) {
        rl_desc = (PercentRelativeLayout) rooView.findViewById(R.id.rl_desc);
        pl_qr_box = (PercentLinearLayout) rooView.findViewById(R.id.pl_qr_box);
        pr_fast_pay = (PercentRelativeLayout) rooView.findViewById(R.id.pr_fast_pay);
        submit_box = (PercentRelativeLayout) rooView.findViewById(R.id.submit_box);
        qr_pay_box = (PercentRelativeLayout) rooView.findViewById(R.id.qr_pay_box);
        // The corner radius is scaled from the screen's smaller dimension, so rounding looks the
        // same across densities.
        int qrBoxRadius = DisplayHelper.getInstance(rooView.getContext()).getSizeByMinWidth(9);
        qr_pay_box.setBackgroundDrawable(SelectorUtil.getDrawable(qrBoxRadius, Color.parseColor("#FFFFFF")));
        iv_pay_qr = (ImageView) rooView.findViewById(R.id.iv_pay_qr);
        int descRadius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(8);
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            GradientDrawable drawableDesc = SelectorUtil.getDrawable(descRadius, Color.parseColor(BG_COLOR));
            rl_desc.setBackgroundDrawable(drawableDesc);
        }

        loading = (CircleLoadingView) rooView.findViewById(R.id.loading);
        tv_product_name = (TextView) rooView.findViewById(R.id.tv_product_name);
        tv_company_name = (TextView) rooView.findViewById(R.id.tv_company_name);
        tv_user_name = (TextView) rooView.findViewById(R.id.tv_user_name);
        tv_to_pay = (TextView) rooView.findViewById(R.id.tv_to_pay);
        tv_goods_price = (TextView) rooView.findViewById(R.id.tv_goods_price);
        tv_fast_pay = (TextView) rooView.findViewById(R.id.tv_fast_pay);
        tv_discount = (TextView) rooView.findViewById(R.id.tv_discount);
        btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rooView.findViewById(R.id.btn_cancel);
        bt_commit_order = (Button) rooView.findViewById(R.id.bt_commit_order);
        // Clears the pay type before paying, whereas btn_ok keeps the yinlian type set when the
        // dialog was shown.
        bt_commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stvPayInfo.setCurrentPayType(null);
                Launcher.getInstance().stvPay(stvPayInfo);
                dismiss();
            }
        });
        // This button belongs to the fast pay panel that updatePayInfo shows for fast pay or zero
        // cost orders.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Launcher.getInstance().stvPay(stvPayInfo);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });
        rl_discount = (RelativeLayout) rooView.findViewById(R.id.rl_discount);

        rl_discount.setBackgroundDrawable(getCouponSelector());
        rl_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list opens only when at least one of the two lists is non-null and
                // non-empty; for example, an empty rebate list together with a null coupon list
                // makes the click do nothing.
                if (discountInfo != null && (discountInfo.getRebate() != null || discountInfo.getUsableCoupon() != null)
                        && ((discountInfo.getUsableCoupon() != null && discountInfo.getUsableCoupon().size() != 0)
                        || (discountInfo.getRebate() != null && discountInfo.getRebate().size() != 0))) {
                    DiscountListDialog discountListDialog = new DiscountListDialog(mContext, discountInfo.getRebate(), discountInfo.getUsableCoupon(), discountInfo.getUdTotalNumber(), stvPayInfo.getTotalFee(), stvPayInfo.getGoodsType());
                    // Registering this dialog routes the picked item to onDiscountChoosed, which
                    // recomputes the payment.
                    discountListDialog.setDiscountItemChoosedListener(DiscountChooseDialog.this);
                    discountListDialog.show();
                }
            }
        });
        top_layout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_layout);
        top_layout.setTitleAndAction("确认订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });
        
        // On devices that DensityUtil does not class as phones, focus starts on the commit button
        // so key navigation has a starting point.
        if (!DensityUtil.isPhone(mContext))
        {
        	
        	bt_commit_order.setFocusable(true);
        	bt_commit_order.setFocusableInTouchMode(true);
        	bt_commit_order.requestFocus();
        	
        	
        }
        
        
        // The setup runs on show rather than in initView, so a discountInfo passed after
        // construction is still used.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                startLoading();
                tv_product_name.setText(stvPayInfo.getDetail());
                tv_company_name.setText(SubjectManager.getInstance().getSubjectName());
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null) {
                    tv_user_name.setText(ucUserInfo.getNickName());
                }
                // Both labels start at the full total; initData may then overwrite tv_to_pay with
                // the discounted amount.
                tv_to_pay.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
                tv_goods_price.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
                if (stvPayInfo != null){
                    // The pay type is set before initData, because updatePayInfo may call stvPay
                    // during that same call.
                    stvPayInfo.setCurrentPayType(PayType.yinlian);
                }
                initData(discountInfo);

                // Only cancel does anything: if certification is cancelled, this confirmation
                // dialog closes too.
                CertificationHelper.getInstance().setOnCertification(new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void ok() {

                    }

                    @Override
                    public void cancel() {
                        dismiss();
                    }
                });
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting the pay type on dismiss means a later payment with the same StvPayInfo
                // does not inherit yinlian.
                if (stvPayInfo != null){
                    stvPayInfo.setCurrentPayType(null);
                }
               stopLoading();
            }
        });
        // The isShowing check keeps a QR code that arrives after the dialog has closed from being
        // drawn or stopping the spinner.
        StvPay.setOnStvPayQrListener(new OnStvPayQrListener() {
            @Override
            public void onStvQr(String qrCode) {
                if (isShowing()) {
                    LOG.i(TAG,"qrCode:" + qrCode);
                    showQrCodePic(qrCode);
                    stopLoading();
                }
            }

            @Override
            public void paySuccess() {
                dismiss();
            }
        });
    }

    private void startLoading() {
        loading.setColor(Color.BLACK);
        loading.start();
    }

    private void stopLoading() {
        loading.stop();
    }

    /**
     * Copies the chosen discount into stvPayInfo and then decides, from payType and cashFee,
     * whether to pay at once, show the confirm panel or show the QR panel.
     */
    private void updatePayInfo() {
        if (currentDiscountItem != null) {//不等于空，选择了优惠
            if (currentDiscountItem instanceof RebateBean){//返利
                RebateBean bean = (RebateBean) currentDiscountItem;
                stvPayInfo.setMainType(bean.getMark());
                stvPayInfo.setMainId(bean.getDiscountId());
                stvPayInfo.setCashFee(bean.getActualAmount());
                stvPayInfo.setDiscountFee(bean.getDiscountAmount());
                stvPayInfo.setRebate(true);
                stvPayInfo.setrCoinFlag(bean.getrCoinFlag());
                stvPayInfo.setyCoinFlag(bean.getyCoinFlag());

                // For a rebate, the fast pay text uses the discount's own name; for a voucher, the
                // name is built from its amount.
                setFastPayContent(bean.getDiscountName(), bean.getActualAmount());

            }else if (currentDiscountItem instanceof UsableCouponBean){//代金券
                UsableCouponBean bean = (UsableCouponBean) currentDiscountItem;
                stvPayInfo.setMainType(bean.getMark());
                stvPayInfo.setMainId(bean.getCouponCode());
                stvPayInfo.setCashFee(bean.getActualAmount());
                stvPayInfo.setDiscountFee(bean.getCouponAmount());
                stvPayInfo.setRebate(false);

                stvPayInfo.setrCoinFlag(bean.getrCoinFlag());
                stvPayInfo.setyCoinFlag(bean.getyCoinFlag());
                setFastPayContent(Util.formatIntMoney(bean.getCouponAmount()) + "元代金券", bean.getActualAmount());
            }
            // The coupon pay type is "C" in both the discount branch and the no discount branch.
            stvPayInfo.setCouponPayType("C");
        }else {//优惠为空，用户没有选择优惠
            stvPayInfo.setMainType("");
            stvPayInfo.setMainId("");
            // With no discount, the cash fee equals the total and the discount fee is 0, so the
            // full price is charged.
            stvPayInfo.setCashFee(stvPayInfo.getTotalFee());
            stvPayInfo.setDiscountFee(0);
            stvPayInfo.setRebate(false);
            stvPayInfo.setrCoinFlag(null);
            stvPayInfo.setyCoinFlag(null);
            stvPayInfo.setCouponPayType("C");
        }


        LOG.i(TAG,"print pay info =" + stvPayInfo.toString());
        // In fast pay without a discount, the dialog closes and payment starts at once; with a
        // discount, the user must confirm through btn_ok first.
        if (stvPayInfo.getPayType() == 2){//快速支付
            if (currentDiscountItem == null){
                dismiss();
                Launcher.getInstance().stvPay(stvPayInfo);
            }else {
                pr_fast_pay.setVisibility(View.VISIBLE);
                pl_qr_box.setVisibility(View.GONE);
                bt_commit_order.setVisibility(View.INVISIBLE);
                btn_ok.requestFocus();
            }
        }else {
            // This is an exact double comparison: a voucher that covers the whole price gives
            // actualAmount 0, so the confirm panel appears instead of a QR code.
            if (stvPayInfo.getCashFee() == 0){//不需要支付

                pr_fast_pay.setVisibility(View.VISIBLE);
                pl_qr_box.setVisibility(View.GONE);
                bt_commit_order.setVisibility(View.INVISIBLE);
                btn_ok.requestFocus();

            }else {
                pr_fast_pay.setVisibility(View.GONE);
                pl_qr_box.setVisibility(View.VISIBLE);
                bt_commit_order.setVisibility(View.VISIBLE);
                bt_commit_order.requestFocus();
                // Starting payment here is what later produces the onStvQr callback that fills
                // iv_pay_qr.
                Launcher.getInstance().stvPay(stvPayInfo);
            }
        }
    }

    /**
     * A zero cashFee gets a message saying nothing needs paying; otherwise the discounted amount
     * is formatted into the text.
     */
    private void setFastPayContent(String discountName, double cashFee) {
        if (cashFee == 0){
            tv_fast_pay.setText("您已选择【" +  discountName + "】，优惠后订单金额为0元，无需支付，请确认是否购买？");
        }else{
            tv_fast_pay.setText("您已选择【" +  discountName + "】，优惠后订单金额为" + MoneyFormat.formatMoney(cashFee) + "元，请确认是否购买？");
        }
    }

    @Override
    public int getBackGroundColor() {
        // A fully transparent window background, with alpha 0.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first reports the cancel through cancelPay and is then still passed to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    cancelPay();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelPay(){
        // Sends result code -2 to the payment callback before closing, so the caller learns the
        // payment was cancelled.
        StvPay.payCallback(-2, "订单有误，取消支付");
        dismiss();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * In the normal state the background and border are transparent; when focused or pressed it
     * shows a 2-unit, half-transparent border (alpha 0x80), which marks the discount row during
     * key navigation.
     */
    public StateListDrawable getCouponSelector() {
        StateListDrawableConfig drawableConfig = new StateListDrawableConfig.Builder(mContext)
                .bg(Color.TRANSPARENT).borderWidth(2).borderNormalColor(Color.TRANSPARENT)
                .borderFocusedColor(Color.parseColor("#80FFE600")).borderPressedColor(Color.parseColor("#80FFE600"))
                .build();
        return drawableConfig.getStateListDrawable();
    }

    public void setDiscountInfo(DiscountInfos infos) {
        this.discountInfo = infos;
    }

    /**
     * Discount flag "N" means no usable discount; any other value reads the optimum entry, whose
     * type "C" selects a voucher and "Y" a rebate.
     */
    private void initData(DiscountInfos discountInfo) {
        if (discountInfo == null){
            updatePayInfo();
        }else {
            // getDiscountFlag is dereferenced without a check, so a non-null DiscountInfos is
            // expected to carry a flag.
            if (discountInfo.getDiscountFlag().equalsIgnoreCase("N")){
                tv_to_pay.setText(Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount()) + "元");
                tv_discount.setText("无可用优惠");

                updatePayInfo();

            }else {
                String discountType =  discountInfo.getOptimum().getDiscountType();
                // A type other than "C" or "Y" leaves currentDiscountItem as it was before
                // updatePayInfo runs.
                if (discountType.equalsIgnoreCase("C")){
                    currentDiscountItem = discountInfo.getOptimum().getUsableCoupon();
                    tv_to_pay.setText(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getActualAmount()) + "元");
                    tv_discount.setText(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getCouponAmount()) + "元代金券 >");
                }else if (discountType.equalsIgnoreCase("Y")){
                    currentDiscountItem = discountInfo.getOptimum().getRebate();
                    tv_to_pay.setText(Util.formatIntMoney(discountInfo.getOptimum().getRebate().getActualAmount()) + "元");
                    // The rate is multiplied by 10 for display, so a rate of 0.8 shows as "8.0折
                    // >".
                    tv_discount.setText(discountInfo.getOptimum().getRebate().getDiscountRate() * 10.0 + "折 >");
                }

                updatePayInfo();
            }
        }
    }

    @Override
    public void onDiscountChoosed(Object object) {
        // A null object means the user chose to use no discount; the amount shown falls back to
        // the default total.
        if (object == null){//null 为不使用优惠
            currentDiscountItem = null;
            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount()) + "元");
            tv_discount.setText("不使用优惠 >");
        }else {

            if (object instanceof RebateBean){
                RebateBean bean = (RebateBean) object;
                tv_to_pay.setText(Util.formatIntMoney(bean.getActualAmount()) + "元");
                tv_discount.setText(bean.getDiscountRate() * 10.0 + "折 >");
                currentDiscountItem = bean;
            }else if (object instanceof UsableCouponBean){
                UsableCouponBean bean = (UsableCouponBean) object;
                tv_to_pay.setText(Util.formatIntMoney(bean.getActualAmount()) + "元");
                tv_discount.setText(Util.formatIntMoney(bean.getCouponAmount()) + "元代金券 >");
                currentDiscountItem = bean;
            }

        }
        // Every choice reruns updatePayInfo, so choosing again can start a new stvPay request and
        // produce a new QR code.
        updatePayInfo();
    }

    private void showQrCodePic(String qrCodeUrl) {

        // An empty code is only logged; onStvQr still stops the spinner afterwards.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            LOG.e("Launcher", "二维码地址为空");
            return;
        }
        // The one-argument URLDecoder.decode uses the platform's default charset.
        String decodeUrl = URLDecoder.decode(qrCodeUrl);
        LOG.e("showQrCodePic decodeUrl", decodeUrl);

        // The millisecond timestamp gives each QR image its own file name in the app's files
        // directory.
        String filePath = getContext().getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";

        LOG.i("showQrCodePic", "获取二维码中间图片");
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        LOG.i("生成二维码图片","start");
        // The 800x800 QR image, with the subject's centre image overlaid, is written to filePath
        // and only read back if creation reports success.
        boolean success = QRCodeUtil.createQRImage(decodeUrl, 800, 800, bitmap, filePath);
        LOG.i("生成二维码图片","end");

        if (success) {
            // The file is deleted once it has been decoded into a bitmap, so QR images do not
            // build up in the files directory.
            iv_pay_qr.setImageBitmap(BitmapFactory.decodeFile(filePath));
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }

    }

}
