/*
 * Second step of password retrieval, either by an SMS code to the bound phone or, failing that,
 * through customer service. The layout follows the screen orientation at the time it is requested.
 * setRetrievePasswordByPhone must be called after initView, since it sets the account and phone
 * that both buttons read and switches which panel shows. Get code calls presenter.getVerifyCode,
 * and getVerifySuccess starts the countdown. Confirm checks the password locally, shows loading
 * and asks the presenter to check the code. checkSmsSuccess then posts the new password. Failures
 * on either path end in onError, which hides loading.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.bean.SetNewPwdResult;
import com.lordalia.stvgamesdk.plugin.login.contract.RetrievePhoneContract;
import com.lordalia.stvgamesdk.plugin.login.presenter.RetrievePhonePresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置账号密码中 -> 手机找回: an SMS code to the bound phone and a new password. An account without
 * a bound phone is sent to customer service (RetrievePasswordStep3Dialog).
 */
public class RetrievePasswordStep2Dialog extends BaseMvpDialog<RetrievePhoneContract.View, RetrievePhonePresenter> implements RetrievePhoneContract.View {
    private View rl_retrieve_by_phone;
    private View rl_retrieve_by_service;
    private TextView tvPhone;
    private EditText etVerifyCode;
    private EditText etNewPassword;
    private CountDownButton btnGetCode;
    /**
     * Null until setRetrievePasswordByPhone runs; both buttons send whatever is stored here.
     */
    private String account;
    private String phone;

    public RetrievePasswordStep2Dialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RetrievePhonePresenter createPresenter() {
        return new RetrievePhonePresenter(this);
    }

    @Override
    public int getLayout() {
        // Portrait picks the portrait layout; any other orientation uses the landscape one.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_retrieve_password_step_2_portrait : R.layout.layout_retrieve_password_step_2;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout back = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_step2_tips);
        // An empty title; the action closes only this dialog, not step 1.
        back.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_retrieve_by_phone = view.findViewById(R.id.rl_retrieve_by_phone);
        rl_retrieve_by_service = view.findViewById(R.id.rl_retrieve_by_service);
        tvPhone = (TextView) view.findViewById(R.id.tv_retrieve_phone);
        etVerifyCode = (EditText) view.findViewById(R.id.et_retrieve_verify_code);
        etNewPassword = (EditText) view.findViewById(R.id.et_retrieve_new_password);
        btnGetCode = (CountDownButton) view.findViewById(R.id.tv_retrieve_get_verify_code);
        // 60 * 1000 = 60000 is handed to the countdown; it starts only from getVerifySuccess, so a
        // failed request leaves the button usable.
        btnGetCode.init(60 * 1000);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getVerifyCode(account, phone);
            }
        });
        Button btnConfirm = (Button) view.findViewById(R.id.btu_retrieve_password_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = etNewPassword.getText().toString().trim();
                // Only the password is checked here; the verification code is sent as typed,
                // trimmed, even when empty.
                if (!Util.isPWDLegal(newPassword)) {
                    ToastUtil.show(mContext, "请输入6-16位数字或字母");
                    return;
                }
                // Shown before the presenter call; hidden by onError or after a successful reset.
                showLoadingView();
                presenter.checkSmsCode(phone, account, etVerifyCode.getText().toString().trim());
            }
        });
        view.findViewById(R.id.btu_retrieve_by_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RetrievePasswordStep3Dialog(mContext).show();
            }
        });
    }

    /**
     * @param isExist whether a phone is bound to the account
     * @param account the account whose password is reset
     * @param phone   the bound phone
     */
    public void setRetrievePasswordByPhone(boolean isExist, String account, String phone) {
        this.account = account;
        this.phone = phone;
        // Both conditions must hold: with isExist true but an empty phone, the customer service
        // panel shows instead.
        boolean byPhone = isExist && !TextUtils.isEmpty(phone);
        rl_retrieve_by_phone.setVisibility(byPhone ? View.VISIBLE : View.GONE);
        rl_retrieve_by_service.setVisibility(byPhone ? View.GONE : View.VISIBLE);
        if (byPhone) {
            // Eleven characters are masked in the middle, for example "12345678901" becomes
            // "123****8901" from substring(0, 3) and substring(7); any other length is shown as
            // is.
            tvPhone.setText(phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        }
    }

    @Override
    public void onError(String reason) {
        hideLoadingView();
        ToastUtil.show(mContext, reason);
    }

    @Override
    public void getVerifySuccess() {
        etVerifyCode.requestFocus();
        // The countdown starts only after the code request succeeds, and focus moves to the code
        // field.
        btnGetCode.start();
    }

    /**
     * The code is right: the new password is set with it.
     */
    @Override
    public void checkSmsSuccess(String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", account);
        params.put("phone", phone);
        params.put("code", smsCode);
        // The password is read again from the field now and passed through Util.md5, so edits made
        // after pressing confirm are what get sent.
        params.put("password", Util.md5(etNewPassword.getText().toString().trim()));
        params.put("appName", Launcher.mAppName);
        Api.setNewPwdByCode(params, new JsonCallback<SetNewPwdResult>() {
            @Override
            public void onError(Exception e) {
                // TextUtils.isEmpty covers both a null and an empty message, so the user always
                // sees some text.
                RetrievePasswordStep2Dialog.this.onError(TextUtils.isEmpty(e.getMessage()) ? "密码重置失败" : e.getMessage());
            }

            @Override
            public void onResponse(SetNewPwdResult response) {
                hideLoadingView();
                ToastUtil.show(mContext, "密码重置成功,请重新登录");
                // closes step 1 as well
                mContext.sendBroadcast(new Intent("com.lordalia.close.page"));
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back on ACTION_DOWN closes only this dialog and consumes the key; other keys go to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
