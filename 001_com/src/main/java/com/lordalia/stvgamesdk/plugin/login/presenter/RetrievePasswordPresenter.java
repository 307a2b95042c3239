/*
 * Checks an account for the retrieve-password flow: a local format check first, then
 * Api.isXYAccountExist, with the bind info or a failure message passed to the view's
 * confirmAccount callbacks.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.login.contract.RetrievePasswordContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.Util;

/**
 * Asks the server whether the account exists and which phone is bound to it. An empty, badly
 * formed or unknown account all get the same answer.
 */
public class RetrievePasswordPresenter extends BasePresenter<RetrievePasswordContract.View> implements RetrievePasswordContract.Presenter {

    public RetrievePasswordPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    @Override
    public void confirmAccount(String account) {
        // Empty or illegal input fails without a network call, with the same message as an unknown
        // account.
        if (TextUtils.isEmpty(account) || !Util.isAccountLegal(account)) {
            getView().confirmAccountFailed("账号不存在");
            return;
        }
        Api.isXYAccountExist(account, new JsonCallback<XYBindInfo>() {
            @Override
            public void onError(Exception e) {
                // Any failure reaching onError, including a server answer whose code is not 200,
                // shows the network message.
                getView().confirmAccountFailed("网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(XYBindInfo response) {
                // Only a flag of exactly success counts; a null response, from an answer with no
                // data, is treated as an unknown account.
                if (response != null && "success".equals(response.getFlag())) {
                    getView().confirmAccountSuccess(response);
                } else {
                    getView().confirmAccountFailed("账号不存在");
                }
            }
        });
    }
}
