/*
 * Runs a portrait payment dialog that shows either a QR code for a third-party payment channel or
 * a balance-and-pay panel for the in-app coin channel. The constructor registers the dialog with
 * PayViewDialogProxy, and initView must run before any method that touches the buttons. updateUI
 * records the requested channel, shows a spinner and hands off to the presenter. initUpdateUI then
 * picks the layout and focus for that channel, and showQRImage draws the code only if its channel
 * is still the current one. For the coin channel, the balance fetched by getServerInfo is compared
 * in getServerInfoSuccess with the amount saved by updatePayType to decide what the pay button
 * does.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.paylib.view.PayTypeButtonPortrait;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRCodePortraitDialog extends BaseMvpDialog<QRCodeContract.View, QRCodePresenter> implements QRCodeContract.View {
    /**
     * Label put back on the pay button whenever the fetched balance covers the price.
     */
    private static final String PAY_BTN_STRING = "立即支付";
    public static final int leftMenuWidth = 400;
    private static final String TAG = "PaySelectModeWindow";

    private static final int YPAY_PAY_ID = 2;
    public static boolean isPhone = false;

    private Context mContext;
    private LinearLayout infosview;
    private ImageView qrImage;
    private ImageView progressBar;
    private ImageView qrLogo;
    private TextView scanText;
    private TextView name;
    private TextView cp;
    private TextView amout;

    /**
     * Compared case-insensitively: "N" moves updatePayType into the second setForbid branch, and
     * "Y" in yCoinFlag shows the coin button.
     */
    private String rCoinFlag;
    private String yCoinFlag;
    private boolean isRebate;
    private GradientDrawable bg;

    // 当前支付方式
    private PayType mPayType = null;

    // 当前支付方式,用于二维码返回后判断请求是否有效
    private String mCurChannel;

    // 当前支付金额
    private String mAmount;

    public static Bitmap qrBitmap;

    private RelativeLayout rlRoot;

    private TextView tvGoodsName;
    private TextView tvAccountName;
    private TextView tvFrom;
    private TextView tvBalance;
    private TextView tvPrice;
    private PageIndicator pageIndicator;

    private Button btnPay;


    /**
     * Stops getServerInfo from sending a second balance request while one is pending; both onError
     * and getServerInfoSuccess clear it.
     */
    private boolean isRequest = false;


    private PayTypeButtonPortrait wxBtn;
    private PayTypeButtonPortrait zfbBtn;
    private PayTypeButtonPortrait zfbhbBtn;
    private PayTypeButtonPortrait qqBtn;
    private PayTypeButtonPortrait yinBtu;

    private PayTypeButtonPortrait jdBtn;

    /**
     * Kept so getServerInfoSuccess can put the direct-pay handler back after it has swapped in the
     * wallet handler.
     */
    private View.OnClickListener lsn;


    private PayTypeButtonPortrait yPayBtn;

    /**
     * Filled in initView with only two entries, the Alipay and WeChat button ids, and returned as
     * is by getViewId.
     */
    private Map<String, Integer> payTypeViewId;

    private AnimationDrawable animationDrawable;

    public QRCodePortraitDialog(Context context) {
        super(context);
        mContext = context;

        // Registers this instance with the proxy singleton before initView has run, so the proxy
        // must not touch the buttons yet.
        PayViewDialogProxy.getInstance().injectPayViewPortrait(this);
    }

    @Override
    protected QRCodePresenter createPresenter() {
        return new QRCodePresenter(this);
    }

    public void setQRDialogOnKeyLsn(DialogInterface.OnKeyListener lsn) {
        // Android passes key events to this listener before onKeyDown, so a listener that returns
        // true for BACK skips the cancel callback below.
        setOnKeyListener(lsn);
    }

    /**
     * Needs initView to have run, or these fields are null; the coin button gets the listener even
     * while it is hidden.
     */
    void setPayTypeFocuslsn(View.OnFocusChangeListener lsn) {
        wxBtn.setOnFocusChangeListener(lsn);
        zfbBtn.setOnFocusChangeListener(lsn);
        zfbhbBtn.setOnFocusChangeListener(lsn);
        qqBtn.setOnFocusChangeListener(lsn);
        yPayBtn.setOnFocusChangeListener(lsn);

        jdBtn.setOnFocusChangeListener(lsn);

        yinBtu.setOnFocusChangeListener(lsn);
    }


    /**
     * Does nothing if the dialog is already showing; otherwise it fills in the amount fields after
     * show() so the views exist.
     */
    void showTVPayDialog(String amount, String cpName, String pName) {
        if (!isShowing()) {
            show();
            updatePayType(mPayType, amount, cpName, pName);
        }
    }

    /**
     * Resets the dialog to the QR layout with a running spinner before the presenter request
     * starts.
     */
    public void updateUI(String trueChannel, String channel) {
        progressBar.setVisibility(View.VISIBLE);

        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning())
            animationDrawable.start();

        qrImage.setVisibility(View.GONE);


        // Stored before the presenter call so that any showQRImage result for an earlier channel
        // fails the equality check and is dropped.
        mCurChannel = channel;

        pageIndicator.setVisibility(View.VISIBLE);
        infosview.setVisibility(View.VISIBLE);
        rlRoot.setVisibility(View.GONE);
        presenter.updateUI(trueChannel, channel);

    }


    void dismissQRDialog() {
        dismiss();
    }


    /**
     * With an empty user token nothing is sent and the flag stays false, so a later call can try
     * again.
     */
    public void getServerInfo() {
        if (!isRequest) {
            String userTk = InitInfo.getUserTk(mContext);
            if (!TextUtils.isEmpty(userTk)) {
                isRequest = true;
                presenter.getServerInfo();
            }

        }


    }

    public static CharSequence getDisplayAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            // A non-empty string that is not a number makes Double.valueOf throw
            // NumberFormatException here; only null or empty returns the fallback text.
            double amountDoule = Double.valueOf(amount);
            return MoneyFormat.formatMoney(amountDoule);
        } else {
            return "金额错误";
        }
    }

    /**
     * Returns 0 for null or unparsable input because the exception is caught, so a missing amount
     * makes any balance count as enough.
     */
    public static double str2Double(String doubleValue) {
        double result = 0;
        try {
            result = Double.valueOf(doubleValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public int getLayout() {
        return R.layout.layout_qr_code_left_item_portrait;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // BACK reports code -2 to the pay callback, then dismisses and consumes the event;
            // other keys go to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                StvPay.payCallback(-2, "取消竖版TV扫码支付");
                dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void initView(View payLayout) {

        infosview = (PercentLinearLayout) payLayout.findViewById(R.id.roo_view);
        name = (TextView) payLayout.findViewById(R.id.tv_pay_goods_value);
        cp = (TextView) payLayout.findViewById(R.id.tv_pay_source);
        amout = (TextView) payLayout.findViewById(R.id.tv_pay_value);
        scanText = (TextView) payLayout.findViewById(R.id.tv_pay_mode_tips);
        progressBar = (ImageView) payLayout.findViewById(R.id.iv_pay_mode_code_progress);
        qrImage = (ImageView) payLayout.findViewById(R.id.iv_pay_mode_code);
        pageIndicator = (PageIndicator) payLayout.findViewById(R.id.page_indicate);
        tvGoodsName = (TextView) payLayout.findViewById(R.id.tv_product_name);
        tvAccountName = (TextView) payLayout.findViewById(R.id.tv_current_account_name);
        tvFrom = (TextView) payLayout.findViewById(R.id.tv_order_form_content);
        // Placeholder source text; updatePayType overwrites it with the subject name resolved for
        // the actual cp.
        tvFrom.setText(SubjectManager.getInstance().getSubjectName());

        tvBalance = (TextView) payLayout.findViewById(R.id.tv_my_coin);
        tvPrice = (TextView) payLayout.findViewById(R.id.tv_to_pay);
        btnPay = (Button) payLayout.findViewById(R.id.bt_commit_order);
        rlRoot = (PercentRelativeLayout) payLayout.findViewById(R.id.roo_pay_info_view);


        yPayBtn = (PayTypeButtonPortrait) payLayout.findViewById(R.id.yPayBtn);
        zfbBtn = (PayTypeButtonPortrait) payLayout.findViewById(R.id.zfbBtn);
        zfbhbBtn = (PayTypeButtonPortrait) payLayout.findViewById(R.id.zfbhbBtn);
        jdBtn = (PayTypeButtonPortrait) payLayout.findViewById(R.id.jdBtn);
        wxBtn = (PayTypeButtonPortrait) payLayout.findViewById(R.id.wxBtn);
        qqBtn = (PayTypeButtonPortrait) payLayout.findViewById(R.id.qqBtn);
        yinBtu = (PayTypeButtonPortrait) payLayout.findViewById(R.id.yin_pay);

        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) payLayout.findViewById(R.id.stb_back);
        topBarLayout.setTitleAndAction("收银台", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar action reports the same -2 cancellation as the BACK key.
                StvPay.payCallback(-2, "取消竖版TV扫码支付");
                dismissQRDialog();

            }
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogs) {
                // Clears the QR bitmap on both cancel and dismiss, so a reopened dialog never
                // shows a stale code.
                qrImage.setImageBitmap(null);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogs) {
                qrImage.setImageBitmap(null);
            }
        });

        payTypeViewId = new HashMap<String, Integer>();
        payTypeViewId.put("zfbBtn", zfbBtn.getId());
        payTypeViewId.put("wxBtn", wxBtn.getId());


        yPayBtn.setText(SubjectManager.getInstance().getPayDesc());
        // The coin button's icon depends on the subject setting; its label comes from getPayDesc.
        if (SubjectManager.getInstance().isYouHao()) {
            yPayBtn.setIcon(R.drawable.icon_pay_jw_coin);
        } else {
            yPayBtn.setIcon(R.drawable.icon_pay_y_coin);
        }

    }

    public boolean isRebate() {
        return isRebate;
    }

    public void setRebate(boolean rebate) {
        isRebate = rebate;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
        // "Y" shows and focuses the coin button. Otherwise focus goes to the JD button, unless the
        // config hides it, in which case the Huabei button gets focus.
        if ("Y".equalsIgnoreCase(yCoinFlag)) {
            showYPayBtn();
            yPayBtn.requestFocus();
        } else {
            hideYPayBtn();
            if (DatConfigManager.getInstance().ishidePayWithoutLogin()) {
                jdBtn.setVisibility(View.GONE);
                zfbhbBtn.requestFocus();
            } else {
                jdBtn.requestFocus();
            }

        }
    }

    /**
     * The amount must be a numeric string: the BigDecimal below throws on null or non-numeric
     * input, and mAmount is later read by getServerInfoSuccess.
     */
    public void updatePayType(PayType payType, String amount, String cp, String name) {
        LOG.zz(TAG, "amount = " + amount);

        String cpName = SubjectManager.getInstance().getSubjectName(cp);

        //保存当前支付金额，用于直接获取服务器余额后判断列表
        mAmount = amount;
        this.amout.setText(getDisplayAmount(amount));
        this.cp.setText(cpName);
        this.name.setText(SubjectManager.getInstance().filterYCoin(name));


        this.tvGoodsName.setText(SubjectManager.getInstance().filterYCoin(name));
        this.tvPrice.setText("" + getDisplayAmount(amount));
        this.tvFrom.setText(cpName);


        // compareTo ignores scale, so "0.00" counts as zero. Example: "12.5" with no rebate and
        // rCoinFlag null gives true and 1f. "0" gives false and 0.2f.
        int isZore = new BigDecimal(amount).compareTo(new BigDecimal("0.0"));
        if (isZore != 0 && !isRebate() && !("N".equalsIgnoreCase(getrCoinFlag()))) {
            presenter.setForbid(true, 1f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        } else {
            presenter.setForbid(false, 0.2f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        }


    }

    public ImageView getProgressBar() {
        return progressBar;
    }


    public void hideYPayBtn() {
        if (yPayBtn != null) {
            yPayBtn.setVisibility(View.GONE);
        }
    }

    public void showYPayBtn() {
        if (yPayBtn != null) {
            yPayBtn.setVisibility(View.VISIBLE);
            yPayBtn.requestFocus();
        }
    }


    /**
     * Tags the pay button with the coin channel code so the shared listener can tell which channel
     * was chosen.
     */
    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        this.lsn = lsn;
        btnPay.setTag(PayType.ypay.getCode());
        btnPay.setOnClickListener(lsn);
    }


    public void showQRImage(final String qrImageUrl, String channel) {
        LOG.zz(TAG, "QRImage = " + qrImageUrl);

        // Throws if channel is null; a mismatch means a newer updateUI has already replaced the
        // request, so the result is ignored.
        if (channel.equals(mCurChannel)) {

            try {

                Bitmap logo = BitmapUtil.createBitmapFromResource(mContext,
                        SubjectManager.getInstance().getQrCenterImg());
                Bitmap qrcodeBitmap = QRCodeUtil.generateQrCodeBitmap(mContext,
                        qrImageUrl, logo);
                // Stops the spinner animation before hiding it; if making the bitmap throws, the
                // error is logged and the spinner keeps showing.
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                progressBar.setVisibility(View.GONE);
                qrImage.setVisibility(View.VISIBLE);
                qrImage.setImageBitmap(qrcodeBitmap);

            } catch (Exception e) {
                e.printStackTrace();
                LOG.zz(TAG, "initContentView e = " + e.getMessage());
            }
        }
    }

    @Override
    public void onError(String msg) {
        isRequest = false;
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void getServerInfoSuccess(UCUserInfo response) {
        isRequest = false;
        // Shows the balance followed by the coin description, using the same money format as the
        // price.
        tvBalance.setText(String.format("%s" + SubjectManager.getInstance().getPayDesc(), MoneyFormat.formatMoney(response.getyCoin())));
        tvAccountName.setText(response.getNickName());

        // 余额不足时按钮跳转钱包，否则直接支付
        double yuE = response.getyCoin();
        double money = str2Double(mAmount);
        // Example: balance 5 and mAmount "10" give a "buy" label and open the wallet. With a
        // balance of 10 or more, the direct-pay handler is attached.
        if (yuE < money) {
            btnPay.setText("购买" + SubjectManager.getInstance().getPayDesc());
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showWallet();
                }
            });

        } else {
            btnPay.setText(PAY_BTN_STRING);
            // Puts back the handler saved by setPhonePayClickLsn; if that was never called, lsn is
            // null and the button gets a null listener.
            setPhonePayClickLsn(lsn);
        }


    }

    @Override
    public void initUpdateUI(String intro, List<Integer> guideRes, PayType payType) {

        mPayType = payType;
        // The coin channel hides the QR area, shows the info panel and starts the balance fetch;
        // any other channel loads its guide images and intro text.
        boolean isYPay = payType.getCode().equals(PayType.ypay.getCode());
        if (isYPay) {
            pageIndicator.setVisibility(View.GONE);
            infosview.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
            getServerInfo();
        } else {
            pageIndicator.setGuideImage(guideRes);
            scanText.setText(intro);

        }

        // Moves focus to the button of the current channel; the coin channel and any unlisted
        // channel leave focus where it is.
        if (PayType.alipay.getCode().equals(payType.getCode())) {
            zfbBtn.requestFocus();
        } else if (PayType.huabeiqrpay.getCode().equals(payType.getCode())) {
            zfbhbBtn.requestFocus();
        } else if (PayType.tenpay.getCode().equals(payType.getCode())) {
            wxBtn.requestFocus();
        } else if (PayType.jd2dcodepay.getCode().equals(payType.getCode())) {
            jdBtn.requestFocus();
        } else if (PayType.qqpay.getCode().equals(payType.getCode())) {
            qqBtn.requestFocus();
        }


    }

    @Override
    public View getCurrentFocusView() {
        // findFocus returns null when nothing in the window has focus, so callers must handle
        // null.
        return getWindow().getDecorView().findFocus();
    }

    @Override
    public Map<String, Integer> getViewId() {
        return payTypeViewId;
    }
}
