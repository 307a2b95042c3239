/*
 * Declares the login menu's MVP contract, in which View and Model are empty. Presenter carries one
 * method per sign-in route, setLoginBtn overloads for three button widget types, and an event hook
 * taking a LoginTvDialog.LoginType.
 */
package com.lordalia.stvgamesdk.plugin.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

public interface LoginMainContract {

    interface View{

    }
    interface Presenter{
        void loginByPhone();
        void loginByAccount();
        void loginByVisitor();

        /**
         * Java picks the overload from the static type of item, so each widget class used for
         * login buttons gets its own setup path.
         */
        void setLoginBtn(LoginItem item,LoginBtnItem loginBtnItem);

        void setLoginBtn(LoginItemView item, LoginBtnItem loginBtnItem);
        void setLoginBtn(LoginItemNewView item, LoginBtnItem loginBtnItem);

        void loginByQQ();

        void loginByWeChat();

        void loginBySync();

        void mEvent(LoginTvDialog.LoginType loginType);
    }
    interface Model{

    }
}
