/*
 * Shows the second password-reset page inside a BaseFragmentLayout and resets the password over
 * the network. setRetrievePasswordByPhone stores the account and phone and picks between the phone
 * panel and the customer service panel, so it must be called before either button is used. The
 * get-code button asks the server for a reset SMS and starts the CountDownButton only when the
 * server accepts. The confirm button checks the input locally, then verifies the SMS code, and
 * only after that check passes sends the MD5 of the new password. A successful reset or the Back
 * key closes the page through finish().
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 找回密码 page 2: an SMS code to the bound phone and a new password; an account without a bound
 * phone is sent on to the customer service page (RetrievePasswordStep3Layout).
 */
public class RetrievePasswordStep2Layout extends BaseFragmentLayout {
    /**
     * Panel for resetting by SMS; shown only when setRetrievePasswordByPhone receives an existing
     * account with a non-empty phone.
     */
    private View rl_retrieve_by_phone;
    /**
     * Customer service panel; visible exactly when the phone panel is hidden.
     */
    private View rl_retrieve_by_service;
    private TextView tvPhone;
    private EditText etVerifyCode;
    private EditText etNewPassword;
    private CountDownButton btnGetCode;
    /**
     * Account and phone stay null until setRetrievePasswordByPhone runs; both are sent with the
     * reset requests.
     */
    private String account;
    private String phone;

    public RetrievePasswordStep2Layout(Context context) {
        super(context, null, 0);
        View view = View.inflate(context, R.layout.layout_retrieve_password_step_2, null);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        ScoreTopBarLayout back = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_step2_tips);
        back.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_retrieve_by_phone = view.findViewById(R.id.rl_retrieve_by_phone);
        rl_retrieve_by_service = view.findViewById(R.id.rl_retrieve_by_service);
        tvPhone = (TextView) view.findViewById(R.id.tv_retrieve_phone);
        etVerifyCode = (EditText) view.findViewById(R.id.et_retrieve_verify_code);
        etNewPassword = (EditText) view.findViewById(R.id.et_retrieve_new_password);
        btnGetCode = (CountDownButton) view.findViewById(R.id.tv_retrieve_get_verify_code);
        btnGetCode.init(60 * 1000);
        btnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        view.findViewById(R.id.btu_retrieve_password_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        view.findViewById(R.id.btu_retrieve_by_service).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new RetrievePasswordStep3Layout(getContext()));
            }
        });
    }

    public void setRetrievePasswordByPhone(boolean isExist, String account, String phone) {
        this.account = account;
        this.phone = phone;
        // Both conditions are needed: an account that exists but has no bound phone still gets the
        // service panel.
        boolean byPhone = isExist && !TextUtils.isEmpty(phone);
        rl_retrieve_by_phone.setVisibility(byPhone ? VISIBLE : GONE);
        rl_retrieve_by_service.setVisibility(byPhone ? GONE : VISIBLE);
        if (byPhone) {
            // Only 11-character numbers are masked: "12345678901" keeps its first three and last
            // four characters and shows "123****8901"; any other length is shown as is.
            tvPhone.setText(phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        }
    }

    private void getVerifyCode() {
        Api.sendMessage(phone, "reset", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(getContext(), "网络异常,请稍后重试!");
            }

            @Override
            public void onResponse(SendMessage response) {
                // A null response or any type other than 1 counts as failure, and the countdown is
                // not started.
                if (response != null && response.getType() == 1) {
                    etVerifyCode.requestFocus();
                    btnGetCode.start();
                } else {
                    ToastUtil.show(getContext(), "验证码获取失败");
                }
            }
        });
    }

    private void resetPassword() {
        final String smsCode = etVerifyCode.getText().toString().trim();
        final String newPassword = etNewPassword.getText().toString().trim();
        // The SMS code is checked before the password, so when both are invalid only the code
        // message is shown.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show(getContext(), "短信验证码不能为空");
            return;
        }
        if (!Util.isPWDLegal(newPassword)) {
            ToastUtil.show(getContext(), "请输入6-16位数字或字母");
            return;
        }
        // The code is verified first, with the same "reset" scene the send request used; the new
        // password is sent only from inside this callback.
        Api.checkSmsCode(phone, Launcher.mAppName, smsCode, "reset", new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(getContext(), "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(BaseResult response) {
                // A null body ends the flow with no toast.
                if (response == null) {
                    return;
                }
                // Either "success" in any letter case or the string "200" is accepted; anything
                // else shows the server's message and stops.
                if (!"success".equalsIgnoreCase(response.getFlag()) && !"200".equals(response.getFlag())) {
                    ToastUtil.show(getContext(), response.getResultMessage());
                    return;
                }
                // Only the MD5 of the trimmed password is sent, together with the SMS code that
                // just passed the check.
                Api.setNewPWDByCode(account, phone, Util.md5(newPassword), Launcher.mAppName, smsCode, new JsonCallback<RePWDResult>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show(getContext(), "网络异常,请稍后重试~");
                    }

                    @Override
                    public void onResponse(RePWDResult result) {
                        if (result != null && ("success".equalsIgnoreCase(result.getFlag()) || "200".equals(result.getFlag()))) {
                            ToastUtil.show(getContext(), "密码重置成功,请重新登录");
                            finish();
                        } else {
                            // Falls back to a fixed message when the body is null, since there is
                            // then no server message to show.
                            ToastUtil.show(getContext(), result != null ? result.getResultMessage() : "密码重置失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Back closes this page on ACTION_DOWN.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of Back is consumed; the matching up event and all other keys go on
        // to the parent dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
