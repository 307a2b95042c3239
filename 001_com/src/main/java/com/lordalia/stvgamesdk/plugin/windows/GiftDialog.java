/*
 * Shows a login gift's name and redemption code, closes on the OK button and then notifies the
 * optional callback. setGiftBag writes into text views found in initView, so it only works after
 * those views exist.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;

/**
 * 登录礼包：登录后服务端下发可领取的礼包时弹出，显示礼包名称和兑换码。
 */
public class GiftDialog extends BaseDialog {
    private TextView tv_gift_name;
    private TextView tv_gift_code;
    private GiftDialogCallback callback;

    public GiftDialog(Context context, GiftDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_gift_dialog;
    }

    @Override
    public void initView(View rooView) {
        tv_gift_name = (TextView) rooView.findViewById(R.id.tv_gift_name);
        tv_gift_code = (TextView) rooView.findViewById(R.id.tv_gift_code);
        Button btn_ok = (Button) rooView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so ok() runs with this dialog already closed. The
                // null check lets the dialog be used without a callback.
                dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }
        });
        btn_ok.requestFocus();
    }

    /**
     * Reads both values from the bag with no null check, so giftBag must not be null. The code
     * line gets the "兑换码：" prefix.
     */
    public void setGiftBag(GiftBag giftBag) {
        tv_gift_name.setText(giftBag.getGiftName());
        tv_gift_code.setText("兑换码：" + giftBag.getGiftCode());
    }

    public interface GiftDialogCallback {
        void ok();
    }
}
