package com.lordalia.stvgamesdk.plugin.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;

public interface RegisterContract {
    interface Model{

    }
    /**
     * These are the presenter's callbacks for input checks, registration results and bind results.
     */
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
         * This takes the raw field texts. mAgainPassword is the repeated password entry.
         */
        void register(String mAccountNumber, String mPhoneNumberText, String mPassword, String mAgainPassword);

        void bind(String text, String mAgainPassword, String text1, String toString);

        /**
         * startPolling is keyed by a bind session id; stopPolling takes none.
         */
        void startPolling(String bindSessionId);

        void stopPolling();
    }
}
