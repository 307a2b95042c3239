/*
 * Dialog offering installment counts of 3, 6 and 12. initView tags each button with its count, and
 * setData labels each button with the amount per installment. All three buttons share one click
 * listener, which reads the count from the tag of the button that was clicked.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 花呗分期：选择分期数。点击的按钮交给确认回调，按钮的 tag 为分期数（Integer）。
 */
public class SelectStageDialog extends BaseDialog {
    /**
     * Matches the button order in initView by index, so adding a stage means changing both arrays
     * together.
     */
    private static final int[] STAGES = {3, 6, 12};

    private Button[] stageBtns;

    public SelectStageDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_select_stage_pay;
    }

    @Override
    public void initView(View rooView) {
        stageBtns = new Button[]{
                (Button) rooView.findViewById(R.id.bt_stage_3),
                (Button) rooView.findViewById(R.id.bt_stage_6),
                (Button) rooView.findViewById(R.id.bt_stage_12)};
        for (int i = 0; i < stageBtns.length; i++) {
            stageBtns[i].setTag(STAGES[i]);
        }
    }

    /**
     * 按支付金额显示每期金额
     */
    public void setData(double cashFee) {
        for (int i = 0; i < stageBtns.length; i++) {
            // The per-installment amount is cashFee divided by the count before formatting. For
            // example, 300.0 gives 100.0 for 3 installments, 50.0 for 6 and 25.0 for 12. A cashFee
            // of 0 shows 0 for every stage.
            stageBtns[i].setText(STAGES[i] + "期 每期" + MoneyFormat.formatMoney(cashFee / STAGES[i]) + "元");
        }
    }

    public void setOnConfirmCallBack(View.OnClickListener lsn) {
        for (Button btn : stageBtns) {
            btn.setOnClickListener(lsn);
        }
    }
}
