/*
 * Confirmation dialog for a balance payment, acting as the click listener for both of its buttons.
 * setPayInfo fills three lines. For example, amount "6" reads "支付金额：6元（", then the pay description
 * from SubjectManager, then "）". The cancel button and Back both close the dialog and call
 * cancle(). OK calls ok() and leaves the dialog open.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * 手机端余额支付确认：显示金额、厂商和商品，确认回调 ok()，取消回调 cancle()。
 */
public class PayConfirmDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_pay_amount;
    private TextView tv_cp_name;
    private TextView tv_goods_name;
    private PayConfirmCallback confirmCallback;

    public PayConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_pay_confirm_dialog;
    }

    @Override
    public void initView(View rooView) {
        tv_pay_amount = (TextView) rooView.findViewById(R.id.tv_pay_amount);
        tv_cp_name = (TextView) rooView.findViewById(R.id.tv_cp_name);
        tv_goods_name = (TextView) rooView.findViewById(R.id.tv_goods_name);
        Button btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) rooView.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    public void setPayInfo(String amount, String cpName, String goodsName) {
        tv_pay_amount.setText("支付金额：" + amount + "元（" + SubjectManager.getInstance().getPayDesc() + "）");
        tv_cp_name.setText("商户：" + cpName);
        tv_goods_name.setText("商品：" + goodsName);
    }

    public void setConfirmCallback(PayConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // 确认后由支付结果关闭本弹框
            if (confirmCallback != null) {
                confirmCallback.ok();
            }
        } else {
            // The dialog is closed before cancle() runs, so the callback sees it already
            // dismissed.
            dismiss();
            if (confirmCallback != null) {
                confirmCallback.cancle();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the cancel button, so the caller gets cancle() whichever way
        // the user backs out.
        dismiss();
        if (confirmCallback != null) {
            confirmCallback.cancle();
        }
    }

    /**
     * ok() can arrive while the dialog is still showing; cancle() always comes after a dismiss.
     */
    public interface PayConfirmCallback {
        void ok();

        void cancle();
    }
}
