/*
 * The get-code button asks Api.sendMessage for a "reset" code sent to lastPhone; the 60-second
 * countdown starts only when the reply has type 1. The next button sends the entered code to
 * Api.checkSmsCode with the same purpose. On a "success" flag with type 0, it opens
 * UserRePWDDialog in type 1, carrying the phone and code. On success the dialog closes whatever
 * the type. The masked phone is written in the show listener, so it reflects lastPhone as it was
 * at show time.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;

/**
 * 手机验证：给已绑定的手机发送验证码，校验通过后进入下一步。类型 0：修改密码
 * （校验后打开按验证码重置密码）。类型和手机号须在 show() 前设置。
 */
public class PhoneConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * currentType defaults to 0, so a dialog whose type was never set also chains into the reset
     * dialog.
     */
    private static final int TYPE_RE_PWD = 0;

    private TextView tv_phone;
    private EditText et_code;
    private CountDownButton bt_getCode;
    private Button btn_next;
    private int currentType;
    private String lastPhone;

    public PhoneConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_phone_confirm;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("手机验证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_phone = (TextView) rooView.findViewById(R.id.tv_phone);
        et_code = (EditText) rooView.findViewById(R.id.et_code);
        bt_getCode = (CountDownButton) rooView.findViewById(R.id.bt_getCode);
        btn_next = (Button) rooView.findViewById(R.id.btn_next);
        // The resend countdown length in milliseconds, here 60 seconds.
        bt_getCode.init(60000);
        bt_getCode.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                tv_phone.setText("已绑定手机：" + StringUtils.getStarString3(lastPhone, 3, 4));
                // Focus starts on the get-code button, the first step for a remote-control user.
                bt_getCode.requestFocus();
            }
        });
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setLastPhone(String lastPhone) {
        this.lastPhone = lastPhone;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_getCode) {
            getCode();
        } else if (v.getId() == R.id.btn_next) {
            checkCode();
        }
    }

    private void getCode() {
        Api.sendMessage(lastPhone, "reset", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception e) {
                // The countdown is cancelled on both failure paths and started only when the reply
                // confirms the code was sent.
                bt_getCode.cancel();
                ToastUtil.show(mContext, "网络异常,请稍后重试!");
            }

            @Override
            public void onResponse(SendMessage response) {
                // Only a reply with type 1 counts as sent. A null reply or any other type takes
                // the failure branch.
                if (response != null && response.getType() == 1) {
                    et_code.requestFocus();
                    bt_getCode.start();
                } else {
                    bt_getCode.cancel();
                    ToastUtil.show(mContext, "获取验证码失败");
                }
            }
        });
    }

    private void checkCode() {
        final String code = et_code.getText().toString().trim();
        // Input that is empty after trimming is rejected before any request is made.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(mContext, "验证码不能为空");
            return;
        }
        // code is final because the callback hands it on to the reset dialog.
        Api.checkSmsCode(lastPhone, Launcher.mAppName, code, "reset", new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试!");
            }

            @Override
            public void onResponse(BaseResult response) {
                // The flag is compared ignoring case, so "SUCCESS" passes too.
                if (response != null && "success".equalsIgnoreCase(response.getFlag())) {
                    if (currentType == TYPE_RE_PWD) {
                        UserRePWDDialog rePWDDialog = new UserRePWDDialog(mContext);
                        rePWDDialog.setCurrentType(1);
                        rePWDDialog.setPhoneCode(lastPhone, code);
                        // The reset dialog is shown before this one is dismissed just below.
                        rePWDDialog.show();
                    }
                    dismiss();
                } else if (response != null) {
                    ToastUtil.show(mContext, response.getResultMessage());
                }
            }
        });
    }
}
