/*
 * Drives a QQ login in three steps. The SDK login returns an access token through QQLoginHelper's
 * callbacks. getUnionId exchanges that token for openid and unionid. loginByQQReqult sends all
 * three through Api.getQQData and hands the LoginResult to the launcher. A loading view is shown
 * when login starts and hidden by the error and cancel handlers and after a successful login. The
 * constructor registers this object as the helper's one listener.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin implements QQLoginHelper.QQLoginOnclick {

    private Context context;
    private QQLoginHelper qqLoginHelper;
    private LoginTvDialog.LoginCompleteListener listener;
    private LoadingView loadingView;

    /**
     * Leaves every field null; login needs the other constructor, since it calls the helper.
     */
    public QQLogin() {}

    public QQLogin(Context context, LoginTvDialog.LoginCompleteListener listener) {
        this.context = context;
        this.listener = listener;
        qqLoginHelper = QQLoginHelper.getInstance();
        // The helper keeps a single listener, so this replaces any earlier QQLogin's registration.
        qqLoginHelper.setQQLoginOnclick(this);
    }

    public void login() {
        showLoadingView();
        qqLoginHelper.login();
    }

    /**
     * Exchanges the token through Api.getUnionId; a reply holding both openid and unionid
     * continues to loginByQQReqult. If either key is missing, the reply is read for an integer
     * error field instead. The loading view is hidden on each of these failure paths, and codes
     * 100048 and 100016 also show a toast.
     */
    public void getUnionId(final String access_token) {
        Api.getUnionId(access_token, new Api.ApiCallback() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: " + e.toString());
                hideLoadingView();
            }

            @Override
            public void onResponse(Object response) {
                LOG.i("gxl", "onResponse: " + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    final String openid = jsonObject.getString("openid");
                    final String unionid = jsonObject.getString("unionid");
                    loginByQQReqult(access_token, openid, unionid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("gxl", "onResponse:    数据异常====");
                    // the response was not valid JSON at all
                    if (jsonObject == null) {
                        hideLoadingView();
                        return;
                    }
                    try {
                        int error = jsonObject.getInt("error");
                        Log.d("gxl", "onResponse: " + error);
                        hideLoadingView();
                        if (error == 100048 || error == 100016) {
                            ToastUtil.show(Launcher.activity, "暂时无法使用QQ登录，请用其它的登录方式");
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        hideLoadingView();
                        Log.d("gxl", "onResponse: 数据异常");
                    }

                }
            }
        });
    }

    /**
     * Sends the values as accessToken, openId and unionId. On a non-null result it calls
     * callNativeLogin, stores login type 5 in preferences, sets visitor status true and notifies
     * the dialog listener if one was given. A null result leaves the loading view showing.
     */
    public void loginByQQReqult(String access_token, String openid, String unionid) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("accessToken", access_token);
        params.put("openId", openid);
        params.put("unionId", unionid);
        LOG.i("gxl", "LoginByQQReqult: login reqult data params = " + params);
        Api.getQQData(params, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: QQ login fail " + e.toString());
                hideLoadingView();
            }

            @Override
            public void onResponse(LoginResult response) {
                LOG.i("gxl", "onResponse:  QQ login success " + response);
                if (response != null) {
                    Launcher.getInstance().callNativeLogin(response);
                    hideLoadingView();
                    PreferenceUitl.getInstance(context).saveInt("loginType", 5);
                    RecordStatusUtil.getInstance().setVisitorStatus(true);
                    if (listener != null)
                        listener.onComplete();
                }
            }
        });
    }

    /**
     * Creates the view on first use and reuses it afterwards; show is skipped while it is visible,
     * so a second call does nothing.
     */
    public void showLoadingView() {
        if (loadingView == null)
            loadingView = new LoadingView(context);
        if (!loadingView.isShowing())
            loadingView.show();
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Reads access_token from the SDK result's toString form. A parse failure or missing key is
     * only printed, leaving the loading view shown.
     */
    @Override
    public void onComplete(Object o) {
        LOG.i("gxl", "onComplete: " + o.toString());
        try {
            JSONObject jsonObject = new JSONObject(o.toString());
            final String access_token = (String) jsonObject.get("access_token");
            getUnionId(access_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        LOG.i("gxl", "onError: ");
        hideLoadingView();
    }

    @Override
    public void onCancel() {
        LOG.i("gxl", "onCancel: 取消登录");
        hideLoadingView();
    }

    /**
     * Only logged; the loading view is left as it is.
     */
    @Override
    public void onWarning(int i) {
        LOG.i("gxl", "onWarning: " + i);
    }
}
