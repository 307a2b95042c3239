/*
 * A TV checkout dialog that shows either a scan-to-pay QR code or a coin-balance payment panel,
 * and lets the user pick a channel with a remote. It registers itself with PayViewDialogProxy and
 * hands work to QRCodePresenter. showTVPayDialog fills in the order and enables or disables the
 * scan buttons. updateUI shows a spinner, records the chosen channel and asks the presenter for
 * content. The presenter answers through initUpdateUI, which switches panels and focus, and
 * through showQRImage, which draws only if the result matches the recorded channel. View fields
 * are assigned in initView, so methods that touch them need it to have run first.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.paylib.view.PayTypeButton;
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

/**
 * The MVP view half: it owns widgets and focus, while the presenter does requests and button
 * enabling.
 */
public class QRCodeDialog extends BaseMvpDialog<QRCodeContract.View, QRCodePresenter>  implements QRCodeContract.View {

    /**
     * "Y" (any case) makes setyCoinFlag show the coin button, and any other value hides it.
     */
    private String yCoinFlag;
    /**
     * When this is "N" (any case), updatePayType disables the scan-pay buttons.
     */
    private String rCoinFlag;
    /**
     * When true, updatePayType disables the scan-pay buttons.
     */
    private boolean isRebate;

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    private Context mContext;
    private static final String TAG = "PaySelectModeWindow";
    /**
     * display a qr-image.
     */
    private ImageView qrImage;


    private Button btnPay;

    private PercentLinearLayout infoView;

    private PayTypeButton wxBtn,zfbBtn,qqBtn,jdBtn,zfbhbBtn;

    private PageIndicator pageIndicator;

    private TextView name, amout, cp;

    private TextView tvGoodsName, tvPrice, tvBalance;

    private TextView tvAccountName;

    private TextView tvFrom;

    private RelativeLayout rlRoot;

    private PayTypeButton yPayBtn,yinBtu;

    /**
     * Last pay type reported by initUpdateUI; showTVPayDialog passes it on to updatePayType.
     */
    private PayType mPayType = null;

    /**
     * Set while a balance request is in flight so getServerInfo will not start a second one;
     * onError and getServerInfoSuccess clear it.
     */
    private boolean isRequest = false;

    public static boolean isPhone = false;

    private AnimationDrawable animationDrawable;

    private ImageView progressBar;

    /**
     * Holds only the Alipay and WeChat button ids; getViewId exposes it so focus changes on these
     * buttons can be told apart from others.
     */
    private Map<String, Integer> payTypeViewId;

    public boolean isRebate() {
        return isRebate;
    }

    public void setRebate(boolean rebate) {
        isRebate = rebate;
    }


    /**
     * Channel from the latest updateUI; isChannelEques compares incoming QR results against it so
     * a late code for a channel the user has left is dropped.
     */
    private String mCurChannel;

    private TextView scanText;

    /**
     * Registers this instance with PayViewDialogProxy so other pay code can reach it.
     */
    public QRCodeDialog(Context context) {
        super(context);
        this.mContext = context;
        PayViewDialogProxy.getInstance().injectPayView(QRCodeDialog.this);
    }

    @Override
    protected QRCodePresenter createPresenter() {
        return new QRCodePresenter(this);
    }

    /**
     * Puts one listener on all seven pay buttons; the fields are null until initView has run.
     */
    public void setPayTypeFocuslsn(View.OnFocusChangeListener lsn) {
        wxBtn.setOnFocusChangeListener(lsn);
        zfbBtn.setOnFocusChangeListener(lsn);
        zfbhbBtn.setOnFocusChangeListener(lsn);
        qqBtn.setOnFocusChangeListener(lsn);
        yPayBtn.setOnFocusChangeListener(lsn);
        jdBtn.setOnFocusChangeListener(lsn);
        yinBtu.setOnFocusChangeListener(lsn);
    }

    /**
     * Does nothing while already showing. The presenter is re-attached first if it has no view, so
     * its callbacks reach this dialog after an earlier detach.
     */
    public void showTVPayDialog(String amount, String cpName, String pName) {
        if (!this.isShowing()) {
            if (!presenter.isViewAttach()) {
                LOG.i("sjy", "view reattach");
                presenter.attachView(QRCodeDialog.this);
            }
            show();
            updatePayType(mPayType, amount, cpName, pName);
        }
    }

    /**
     * Starts the progress animation from the background drawable and hides the old QR code and the
     * coin panel. It stores the channel before calling the presenter, so a QR result arriving
     * later can be matched.
     */
    void updateUI(String trueChannel, String channel) {
        LOG.i("sjy", "print update ui trueChannel 2=" + trueChannel + " and channel = " + channel);
        progressBar.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        qrImage.setVisibility(View.GONE);
        mCurChannel = channel;
        pageIndicator.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.VISIBLE);

        rlRoot.setVisibility(View.GONE);

        presenter.updateUI(trueChannel, channel);
    }

    public void dismissQRDialog() {
        this.dismiss();
    }

    /**
     * Fetches the account balance only when no request is pending and a user token exists;
     * otherwise it returns quietly and isRequest stays false.
     */
    public void getServerInfo() {
        if (!isRequest) {
            String userToken = InitInfo.getUserTk(mContext);
            if (!TextUtils.isEmpty(userToken)) {
                isRequest = true;
                presenter.getServerInfo();
            }
        }

    }

    /**
     * A null or empty amount gives the error text. A non-numeric value makes Double.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    public static CharSequence getDisplayAmount(String amount) {
        String s;
        if (!TextUtils.isEmpty(amount)) {
            double amountDoule = Double.valueOf(amount);
            s = MoneyFormat.formatMoney(amountDoule);
        } else {
            s = "金额错误";
        }
        return s;
    }

    /**
     * Returns 0 for null or unparsable input (e.g. "abc" gives 0.0), since both exceptions are
     * caught and logged.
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
        return R.layout.layout_qr_code_left_item;
    }

    @Override
    public void initView(View payLayout) {
        infoView = (PercentLinearLayout) payLayout.findViewById(R.id.roo_view);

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
        tvBalance = (TextView) payLayout.findViewById(R.id.tv_my_coin);
        tvPrice = (TextView) payLayout.findViewById(R.id.tv_to_pay);
        btnPay = ((Button) payLayout.findViewById(R.id.bt_commit_order));

        rlRoot = (PercentRelativeLayout) payLayout.findViewById(R.id.roo_pay_info_view);


        //支付方式view UI
        yPayBtn = (PayTypeButton) payLayout.findViewById(R.id.yPayBtn);
        zfbBtn = (PayTypeButton) payLayout.findViewById(R.id.zfbBtn);
        zfbhbBtn = (PayTypeButton) payLayout.findViewById(R.id.zfbhbBtn);
        jdBtn = (PayTypeButton) payLayout.findViewById(R.id.jdBtn);
        wxBtn = (PayTypeButton) payLayout.findViewById(R.id.wxBtn);
        qqBtn = (PayTypeButton) payLayout.findViewById(R.id.qqBtn);
        yinBtu= (PayTypeButton) payLayout.findViewById(R.id.yin_pay);

        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) payLayout.findViewById(R.id.stb_back);
        // The top-bar back action reports -2 (cancelled) to StvPay before closing, as the BACK key
        // does.
        topBarLayout.setTitleAndAction("收银台", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StvPay.payCallback(-2, "取消横版TV扫码支付");
                dismissQRDialog();
            }
        });
        // Clearing the bitmap on cancel and on dismiss keeps an earlier order's code from showing
        // when the dialog opens again.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                qrImage.setImageBitmap(null);

            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrImage.setImageBitmap(null);
            }
        });
        // Right-arrow is blocked on these six buttons only; yPayBtn keeps the default handling.
        yinBtu.setOnKeyListener(keyListener);
        jdBtn.setOnKeyListener(keyListener);
        zfbhbBtn.setOnKeyListener(keyListener);
        zfbBtn.setOnKeyListener(keyListener);
        wxBtn.setOnKeyListener(keyListener);
        qqBtn.setOnKeyListener(keyListener);
        /**友号渠道隐藏京东、花呗和QQ支付*/
        if (SubjectManager.getInstance().isYouHao()){
            jdBtn.setVisibility(View.GONE);
            zfbhbBtn.setVisibility(View.GONE);
            qqBtn.setVisibility(View.GONE);
        }
        payTypeViewId = new HashMap<>();//保存支付方式的按键id，焦点切换的时候区分，到底是不是支付方式焦点切换
        payTypeViewId.put("zfbBtn", zfbBtn.getId());
        payTypeViewId.put("wxBtn", wxBtn.getId());
        yPayBtn.setText(SubjectManager.getInstance().getPayDesc());
        /**改变Y币支付图标**/
        if (SubjectManager.getInstance().isYouHao()){
            yPayBtn.setIcon(R.drawable.icon_pay_jw_coin);
        }else {
            yPayBtn.setIcon(R.drawable.icon_pay_y_coin);
        }
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    /**
     * "Y" shows the coin button and focuses it. Otherwise focus falls back to JD, or to Huabei
     * when the config hides JD for users who are not logged in.
     */
    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
        if ("Y".equalsIgnoreCase(yCoinFlag)) {
            showYPayBtn();
            yPayBtn.requestFocus();
        } else {
            hideYPayBtn();
            //重置默认焦点
            if (DatConfigManager.getInstance().ishidePayWithoutLogin()){
                jdBtn.setVisibility(View.GONE);
                zfbhbBtn.requestFocus();
            }else {
                jdBtn.requestFocus();
            }
        }
    }

    /**
     * BACK on key-down reports -2 (cancelled) and dismisses, consuming the event. Every other key,
     * and every non-down action, goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean success = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    StvPay.payCallback(-2, "取消横版TV扫码支付");
                    dismiss();
                    success = true;
                    break;
                default:
                    success = super.onKeyDown(keyCode, event);
            }

        } else {
            success = super.onKeyDown(keyCode, event);
        }
        return success;
    }
    // 拦截向右方向键，焦点不离开支付方式按钮
    private View.OnKeyListener keyListener=new  View.OnKeyListener(){
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flat=false;
            switch (keyCode){
                case  KeyEvent.KEYCODE_DPAD_RIGHT:
                    flat=true;
                    break;
            }
            return flat;
        }
    };


    /**
     * Fills both the scan panel and the coin panel with the same order data. It keeps the amount
     * for the later balance check. amount must be numeric, because new BigDecimal throws on null,
     * empty or non-numeric text.
     */
    private void updatePayType(PayType mPayType, String amount, String cpName, String pName) {
        LOG.zz(TAG, "amount = " + amount);
        String subjectName = SubjectManager.getInstance().getSubjectName(cpName);
        mAmount = amount;
        amout.setText(getDisplayAmount(amount));
        cp.setText(subjectName);
        name.setText(SubjectManager.getInstance().filterYCoin(pName));
        tvGoodsName.setText(SubjectManager.getInstance().filterYCoin(pName));
        tvPrice.setText(String.format("%s", getDisplayAmount(amount)));
        tvFrom.setText(subjectName);
        // compareTo ignores scale, so "0", "0.00" and "0.0" all count as zero. "0" disables the
        // buttons at alpha 0.2. "6.00" with isRebate false and rCoinFlag null enables them at
        // alpha 1.0.
        BigDecimal big2=new BigDecimal(amount);
        BigDecimal big1=new BigDecimal("0.0");
        int isZore=big2.compareTo(big1);
        if ((isZore != 0)&&!isRebate() &&!"N".equalsIgnoreCase(getrCoinFlag())) {
            presenter.setForbid(true,1.0f,wxBtn, zfbBtn, zfbhbBtn,qqBtn, jdBtn,yinBtu);
        } else {
            presenter.setForbid(false,0.2f,wxBtn, zfbBtn, zfbhbBtn,qqBtn, jdBtn,yinBtu);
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

    private String mAmount;

    private View.OnClickListener lsn;

    /**
     * The button is tagged with the ypay code so a listener shared with other buttons can tell
     * which one was clicked. The listener is stored so getServerInfoSuccess can restore it.
     */
    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        this.lsn = lsn;
        btnPay.setTag(PayType.ypay.getCode());
        btnPay.setOnClickListener(lsn);
    }

    /**
     * Results for any channel other than the current one are ignored. If bitmap creation throws,
     * the spinner stays visible and the error is only logged.
     */
    public void showQRImage(String codeUrl, String payType) {
        LOG.zz(TAG, "QRImage = " + codeUrl);
        if (isChannelEques(payType)) {
            try {
                Bitmap qrCenterBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
                Bitmap qrcodeBitmap = QRCodeUtil.generateQrCodeBitmap(mContext, codeUrl, qrCenterBitmap);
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

    /**
     * For the YouHao subject the current channel maps to a variant code, e.g. current alipay
     * matches only alipay_youhao, and other channels never match. Otherwise an exact,
     * case-sensitive comparison is used.
     */
    private boolean isChannelEques(String payType) {
        boolean isEques = false;
        if (SubjectManager.getInstance().isYouHao() && !TextUtils.isEmpty(mCurChannel)) {
            if (mCurChannel.equalsIgnoreCase(PayType.alipay.getCode())) {
                isEques = payType.equalsIgnoreCase(PayType.alipay_youhao.getCode());
            } else if (mCurChannel.equalsIgnoreCase(PayType.tenpay.getCode())) {
                isEques = payType.equalsIgnoreCase(PayType.tenpay_youhao.getCode());
            }
        } else {
            isEques = payType.equals(mCurChannel);
        }
        return isEques;
    }

    /**
     * Clearing the flag lets the next getServerInfo call retry.
     */
    @Override
    public void onError(String message) {
        isRequest = false;
        ToastUtil.show(mContext, message);
    }

    @Override
    public void getServerInfoSuccess(UCUserInfo response) {
        isRequest = false;
        tvBalance.setText(String.format("%s" + SubjectManager.getInstance().getPayDesc(), MoneyFormat.formatMoney(response.getyCoin())));
        tvAccountName.setText(response.getNickName());
        double balance = response.getyCoin();
        double amount = str2Double(mAmount);
        if (balance < amount) {
            btnPay.setText("购买" + SubjectManager.getInstance().getPayDesc());
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showWallet();
                }
            });
        } else {
            btnPay.setText("立即支付");
            setPhonePayClickLsn(lsn);
        }
    }


    /**
     * For ypay, the scan views are hidden and the coin panel is shown, and a balance fetch starts.
     * Any other type loads its guide images and tip text. Focus then moves to the matching scan
     * button; ypay and yinBtu types leave focus where it is.
     */
    @Override
    public void initUpdateUI(String scanTipss, List<Integer> list, PayType payType) {
        this.mPayType = payType;
        if (payType.getCode().equals(PayType.ypay.getCode())) {
            pageIndicator.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
            getServerInfo();
        } else {
            pageIndicator.setGuideImage(list);
            scanText.setText(scanTipss);
        }
        if (PayType.alipay.getCode().equals(payType.getCode())) {
            zfbBtn.requestFocus();
        } else if (PayType.huabeiqrpay.getCode().equals(payType.getCode())) {
            zfbhbBtn.requestFocus();
        } else if (PayType.tenpay.getCode().equals(payType.getCode())) {
            wxBtn.requestFocus();
        } else if (PayType.jd2dcodepay.getCode().equals(payType.getCode())) {
            jdBtn.requestFocus();
        }else if (PayType.qqpay.getCode().equals(payType.getCode())){
            qqBtn.requestFocus();
        }
    }

    /**
     * Searches the whole window's view tree, so it returns null when nothing holds focus.
     */
    @Override
    public View getCurrentFocusView() {
        return getWindow().getDecorView().findFocus();
    }

    /**
     * Gives the presenter the button-id map built in initView; it is null before initView runs.
     */
    @Override
    public Map<String, Integer> getViewId() {
        return payTypeViewId;
    }
}
