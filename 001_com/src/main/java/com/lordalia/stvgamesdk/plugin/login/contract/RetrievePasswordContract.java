package com.lordalia.stvgamesdk.plugin.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;

/**
 * 找回密码 step 1: is there such an account, and which phone is bound to it.
 */
public interface RetrievePasswordContract {
    interface View {
        void confirmAccountSuccess(XYBindInfo bindInfo);

        void confirmAccountFailed(String reason);
    }

    interface Presenter {
        void confirmAccount(String account);
    }
}
