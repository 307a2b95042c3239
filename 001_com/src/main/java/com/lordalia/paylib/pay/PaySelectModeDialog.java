/*
 * Phone payment-method chooser built on BaseDialog. initView finds the title, amount, back button
 * and every payment button in the layout. Then one shared click listener goes to all the payment
 * buttons, and the listener reads the method code from the button's tag. The setters touch views
 * that initView assigns, so calling them before the views are bound throws a NullPointerException.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 手机支付方式选择。每个支付按钮的 tag 为支付方式 code（布局中的 android:tag），
 * R.id.pay_type 下的 tag 为实际扫码的应用，均由 StvPay 的点击监听读取。
 */
public class PaySelectModeDialog extends BaseDialog {
    /**
     * The listed ids also include the Y-pay button. That button gets the shared click listener as
     * well, and showYPayBtn and hideYPayBtn only change its visibility.
     */
    private static final int[] PAY_BTN_IDS = {R.id.bt_pay_select_ypay, R.id.bt_pay_select_wx, R.id.bt_pay_select_ali,
            R.id.bt_pay_select_qq, R.id.bt_pay_select_huabei, R.id.bt_pay_select_hbfq, R.id.bt_pay_select_wx_qr,
            R.id.bt_pay_select_ali_qr, R.id.bt_pay_select_union_wx, R.id.bt_pay_select_union_ali};

    private View[] payBtns;
    private View yPayBtn;
    private View backBtn;
    private TextView tvProductName;
    private TextView tvMoney;

    public PaySelectModeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_pay_select_mode;
    }

    @Override
    public void initView(View rooView) {
        tvProductName = (TextView) rooView.findViewById(R.id.tv_pay_select_product);
        tvMoney = (TextView) rooView.findViewById(R.id.tv_pay_select_money);
        backBtn = rooView.findViewById(R.id.bt_pay_select_back);
        yPayBtn = rooView.findViewById(R.id.bt_pay_select_ypay);
        payBtns = new View[PAY_BTN_IDS.length];
        for (int i = 0; i < PAY_BTN_IDS.length; i++) {
            payBtns[i] = rooView.findViewById(PAY_BTN_IDS[i]);
            // Copies the plain tag set by android:tag in the layout into the key R.id.pay_type, so
            // both tags hold the same code until one of them is changed.
            payBtns[i].setTag(R.id.pay_type, payBtns[i].getTag());
        }
    }

    public void setSelectModeDialogOnKeyLsn(DialogInterface.OnKeyListener lsn) {
        setOnKeyListener(lsn);
    }

    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        // Every button gets the same listener instance, so the listener must use the clicked
        // view's tag to tell the methods apart.
        for (View btn : payBtns) {
            btn.setOnClickListener(lsn);
        }
    }

    public void setOnBackClickLsn(View.OnClickListener lsn) {
        backBtn.setOnClickListener(lsn);
    }

    public void showPaySelectWindow() {
        // The isShowing guard makes repeated calls harmless while the dialog is already up.
        if (!isShowing()) {
            show();
        }
    }

    public void setProductName(String name) {
        tvProductName.setText(name);
    }

    public void setMoney(String money) {
        tvMoney.setText(money);
    }

    public void showYPayBtn() {
        yPayBtn.setVisibility(View.VISIBLE);
    }

    public void hideYPayBtn() {
        yPayBtn.setVisibility(View.GONE);
    }
}
