/*
 * Declares the register screen's MVP contract. The Presenter takes form text for both registering
 * and binding an account, and can start and stop polling keyed by a bind session id. The View
 * receives input-check results and a success or failure call for each flow.
 */
package com.lordalia.stvgamesdk.plugin.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;

public interface RegisterContract {
    interface Model{

    }
    interface View{
        void onInputContentError(String content);
        void onInputContentSuccess(String content);
        void registerFailed(String result);

        void registerSuccess(String userName, String password);

        void bindSuccess(AccountBindBean accountBindBean);

        void bindFailed(String result);
    }
    interface Presenter {

        /**
         * This takes the raw field texts. passwordAgain is the repeated password entry.
         */
        void register(String account, String password, String passwordAgain, String invitationCode);

        void bind(String account, String password, String password2, String invitationCode);

        void startPolling(String bindSessionId);

        void stopPolling();
    }
}
