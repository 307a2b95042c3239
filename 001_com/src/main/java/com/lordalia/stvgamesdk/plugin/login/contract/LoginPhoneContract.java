/*
 * Calls between the phone number and SMS code login screen and its presenter; results come back
 * through the View methods.
 */
package com.lordalia.stvgamesdk.plugin.login.contract;

/**
 * 手机号 + 短信验证码 登录
 */
public interface LoginPhoneContract {
    interface View {
        void loginSuccess();

        void loginFailed(String reason);

        void getVerifySuccess();
    }

    interface Presenter {
        void initData();

        void getVerifyCode(String phone);

        void login(String phone, String code);
    }
}
