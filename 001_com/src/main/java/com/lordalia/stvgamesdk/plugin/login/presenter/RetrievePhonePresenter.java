/*
 * Drives the phone-verification steps of a password reset: getVerifyCode asks the server to send
 * an SMS code and checkSmsCode checks the code the user typed, both with the "reset" purpose. Each
 * method rejects empty input locally through the view's onError before any request is made. Each
 * response arrives through a JsonCallback that reports back to the view from onError or
 * onResponse. A successful check hands the verified code to the view's checkSmsSuccess, so the
 * view sets the order of calls: request a code, then check it.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.login.contract.RetrievePhoneContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

public class RetrievePhonePresenter extends BasePresenter<RetrievePhoneContract.View> implements RetrievePhoneContract.Presenter {
    private static final String TAG = "RetrievePhonePresenter";
    private String phone;

    public RetrievePhonePresenter(BaseMvpDialog baseMvpDialog) {
        super(baseMvpDialog);
    }

    @Override
    public void getVerifyCode(String account, String mPhone) {
        phone = mPhone;
        if (TextUtils.isEmpty(mPhone)) {//手机号码不能为空
            getView().onError("手机号不可为空");
            return;
        }

        // The request goes out only after the empty check, and its outcome reaches the view only
        // through this callback.
        Api.sendMessage(mPhone, "reset", new JsonCallback<SendMessage>() {

            @Override
            public void onError(Exception e) {
                LOG.i(JsonCallback.class.getSimpleName(),"getPhoneCode onError:" + e.getMessage());
                // Network failures replace the exception text with a fixed message, so the detail
                // appears only in the log line above.
                getView().onError("网络异常,请稍后重试!");
            }

            @Override
            public void onResponse(SendMessage response) {
                // Type 1 means the code was sent; anything else is a failure.
                if (response != null && response.getType() == 1) {
                    getView().getVerifySuccess();
                }else {
                    getView().onError("验证码获取失败");
                }
            }
        });
    }

    @Override
    public void checkSmsCode(String phone, String account, String smsCode) {
        // Only emptiness is checked here; the code's length and format are left to the server.
        if (TextUtils.isEmpty(smsCode)) {
            getView().onError("短信验证码不能为空");
            return;
        }

        Api.checkSmsCode(phone, Launcher.mAppName, smsCode, "reset", new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                getView().onError("网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(BaseResult response) {
                if (response != null) {
                    String flag = response.getFlag();
                    // The server may report success either as the word "success" or as the code
                    // "200", compared without case, so "SUCCESS" also passes; any other flag shows
                    // the server's own result message.
                    if (flag.equalsIgnoreCase("success") || flag.equalsIgnoreCase("200")) {
                        getView().checkSmsSuccess(smsCode);
                    }else{
                        getView().onError(response.getResultMessage());
                    }
                }
            }
        });
    }
}
