/*
 * Validates account form input and calls the server for the register and bind flows, reporting
 * back through RegisterContract.View callbacks. A successful register also records an optional
 * invitation code. Bind attaches a new name and password to the visitor account stored under
 * "xyAccount" in preferences. The presenter also runs a one-second RxJava interval that fetches
 * remote-input text for an event id and passes hits to onInputContentSuccess. startPolling and
 * stopPolling share the mSubscription and pollCount state.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AccountRegResult;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.InputInfoBean;
import com.lordalia.stvgamesdk.plugin.bean.InputInfoData;
import com.lordalia.stvgamesdk.plugin.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    /**
     * Taken from the dialog and used for network checks, toasts and preferences.
     */
    private final Context mContext;
    /**
     * Handle of the running polling interval. stopPolling sets it to null; after the 600-tick
     * limit it stays set but is unsubscribed.
     */
    private Subscription mSubscription;
    /**
     * Ticks since polling started. It is reset to 0 by the 600-tick limit and by stopPolling.
     */
    private int pollCount = 0;

    public RegisterPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        mContext = mvpDialog.getContext();
    }

    /**
     * Each check returns early with a single registerFailed message, in this order: empty account,
     * both passwords empty, account format, password format, then mismatch. The server receives
     * only the MD5 of pwd, together with the flag reg = "1".
     */
    @Override
    public void register(String account, String pwd, String password, String invitationCode) {

        if (TextUtils.isEmpty(account)) {
            getView().registerFailed("账号不能为空");
            return;
        }

        if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(password)) {
            getView().registerFailed("密码不能为空");
            return;
        }


        if (!Util.isAccountLegal(account)) {
            getView().registerFailed(" " + "请输入6-20位数字或字母");
            return;
        }

        if (!Util.isPWDLegal(pwd) && !Util.isPWDLegal(password)) {
            getView().registerFailed(" " + "请输入6-16位数字或字母");
            return;
        }

        if (!password.equals(pwd)) {
            getView().registerFailed("两次密码不一致，请重新输入");
            return;
        }

        String pwdmd5 = Util.md5(pwd);

        Map<String,String> params = new HashMap<>();
        params.put("userName",account);
        params.put("password",pwdmd5);
        params.put("reg","1");
        // Reply codes map as follows: 200 means registered and then attempts the invitation code;
        // 301 shows the server message; 400, 401, 500 and 600 show fixed messages. Any other code
        // falls through with no view callback, and a null reply reports a result error.
        Api.xyAccountReg(params, new JsonCallback<AccountRegResult>() {
            @Override
            public void onError(Exception e) {
                getView().registerFailed(e.getMessage());
                e.printStackTrace();
                ToastUtil.show(mContext,"未知错误");

            }

            @Override
            public void onResponse(AccountRegResult response) {
                if (response !=null){
                    switch (response.getCode()){
                        case 200:
                            // The view receives the plain, unhashed password here.
                            getView().registerSuccess(account,pwd);
                            doAddInvitationCode(account,invitationCode);
                            break;
                        case 301:
                            getView().registerFailed(response.getMessage());
                            break;
                        case 400:
                            getView().registerFailed("参数错误");
                            break;
                        case 401:
                            getView().registerFailed("账号已存在，请重新输入");
                            break;
                        case 500:
                        case 600:
                            getView().registerFailed("注册失败");
                            break;
                        default:
                            break;
                    }
                }else {
                    getView().registerFailed("注册结果异常");
                }
            }
        });


    }

    /**
     * Uses the same checks and messages as register, but validation errors go to registerFailed
     * while request results go to bindSuccess or bindFailed. "xyAccount" is read with a null
     * default, so an unsaved visitor account is sent as a null value.
     */
    @Override
    public void bind(String account, String password, String password2, String invitationCode) {
        if (TextUtils.isEmpty(account)) {
            getView().registerFailed("账号不能为空");
            return;
        }

        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(password2)) {
            getView().registerFailed("密码不能为空");
            return;
        }


        if (!Util.isAccountLegal(account)) {
            getView().registerFailed(" " + "请输入6-20位数字或字母");
            return;
        }

        if (!Util.isPWDLegal(password) && !Util.isPWDLegal(password2)) {
            getView().registerFailed(" " + "请输入6-16位数字或字母");
            return;
        }

        if (!password.equals(password2)) {
            getView().registerFailed("两次密码不一致，请重新输入");
            return;
        }

        String pwdmd5 = Util.md5(password);

        String xyAccount = PreferenceUitl.getInstance(mContext).getString("xyAccount",null);
        Map<String, String> params = new HashMap<>();

        params.put("name",account);
        params.put("passWord", pwdmd5);
        params.put("xyAccount", xyAccount);

        LOG.i("gxl","bind: " + account);

        // Every parsed reply goes to bindSuccess whatever its code, and the view decides from
        // getCode. Only transport or parse errors go to bindFailed.
        Api.getVisitorBind(params, new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl","onError: account bind msg " + e.getMessage());
                getView().bindFailed(e.getMessage());
            }

            @Override
            public void onResponse(AccountBindBean response) {
                LOG.i("gxl","onResponse: account bind msg = " + response.toString());
                getView().bindSuccess(response);
            }
        });
    }

    /**
     * 获取跨端输入的内容
     */
    public void getInputContent(String eventId) {
        // Without a network this only shows a toast and sends no view callback. While polling runs
        // offline, that toast appears on every one-second tick.
        boolean networkConnected = NetWorkUtil.isNetworkConnected(mContext);
        if (!networkConnected) {
            ToastUtil.show(mContext,"当前没有网络连接！");
            return;
        }
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getView().onInputContentError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // A code of 200 passes data.getContent() to the view; any other code passes the
                // server message as an error.
                InputInfoBean inputInfoBean = GsonUtil.parseJsonToBean(response, InputInfoBean.class);
                LOG.CC("跨端输入 --> inputInfoBean : " + inputInfoBean.toString());
                if (inputInfoBean.getCode() == 200) {
                    InputInfoData data = inputInfoBean.getData();
                    getView().onInputContentSuccess(data.getContent());
                } else {
                    getView().onInputContentError(inputInfoBean.getMessage());
                }
            }

        };
        Api.getInputInfo(eventId, callback);
    }

    @Override
    public void startPolling(String uuid) {
        // The first tick comes one second after subscribing, and every later tick one second
        // apart. observeOn moves each tick, and so each getInputContent call and toast, onto the
        // main thread.
        mSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Worked limit: ticks 1 to 599 just fetch. On tick 600 the counter resets
                        // and the subscription is cancelled, but that tick still fetches. That
                        // gives at most 600 requests, about ten minutes.
                        pollCount++;
                        if (pollCount == 600) {
                            pollCount = 0;
                            mSubscription.unsubscribe();
                        }

                        getInputContent(uuid);
                    }
                });
    }

    /**
     * Only does anything while a live subscription exists, so calling it again after a stop or
     * after the 600-tick limit changes nothing.
     */
    @Override
    public void stopPolling() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
            pollCount = 0;
        }
    }
    /**
     * Receives the newly registered account name as xyAccount. An empty invitation code sends no
     * request. Server results for the record call are only logged and never reach the view.
     */
    private void doAddInvitationCode(final String xyAccount,String invitationCode) {
        if (!TextUtils.isEmpty(invitationCode)){
            Map<String, String> params = new HashMap<>();
            params.put("xyAccount", xyAccount);
            params.put("userInvitationCode", invitationCode);
            Api.addUserInvitationRecord(params, new JsonCallback<AddInvitationCode>() {
                @Override
                public void onError(Exception e) {
                    Log.i("AccountRegister","添加邀请码未知错误");
                }

                @Override
                public void onResponse(AddInvitationCode response) {
                    Log.i("AccountRegister","添加邀请码");
                }
            });
        }else {
            Log.i("AccountRegister","邀请码未填写");
        }
    }
}
