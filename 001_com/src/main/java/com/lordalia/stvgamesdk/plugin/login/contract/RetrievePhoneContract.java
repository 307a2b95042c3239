/*
 * Calls between the SMS step of password retrieval and its presenter; note that checkSmsCode takes
 * phone before account, while getVerifyCode takes account first.
 */
package com.lordalia.stvgamesdk.plugin.login.contract;

/**
 * 找回密码 step 2: SMS code to the bound phone.
 */
public interface RetrievePhoneContract {
    interface View {
        void onError(String reason);

        void getVerifySuccess();

        void checkSmsSuccess(String smsCode);
    }

    interface Presenter {
        void getVerifyCode(String account, String phone);

        void checkSmsCode(String phone, String account, String smsCode);
    }
}
