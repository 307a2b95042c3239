package com.lordalia.stvgamesdk.plugin.login.contract;

/**
 * 账号 + 密码 登录, with the accounts logged in before offered in a drop-down list.
 */
public interface LoginAccountContract {
    interface View {
        void loginSuccess();

        void loginFailed(String reason);

        void setAccount(String rememberAccount);

        void setPassword(String rememberPwd);

        void goneChangeAccountView();

        void showChangeAccountView();

        /**
         * True while both the account and the password field are empty.
         */
        boolean loginInfoNull();

        String getUsername();
    }

    interface Presenter {
        /**
         * Fills the form with the last account and shows the drop-down switch when there are
         * saved accounts.
         */
        void initData();

        void initPopWindow(int width);

        void showPopWindow(android.view.View anchor);

        void login(String account, String password);
    }
}
