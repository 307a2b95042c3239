/*
 * Drives the phone login dialog: it normalises and checks the number, requests an SMS code, then
 * logs in either with that code or, when the code field holds the mask, with a password cached for
 * that number. Cached passwords live in a ten-entry LRU map keyed by the normalised number, loaded
 * from a file at construction and written back after a successful login. Each stored value is the
 * password, an underscore, then the app name. login keeps number and pwd in fields that
 * dealResponse reads later, so a response is paired with the most recent login call.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginPhoneContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

import java.util.HashMap;
import java.util.Map;

public class LoginPhonePresenter extends BasePresenter<LoginPhoneContract.View> implements LoginPhoneContract.Presenter {
    private Context mContext;
    private String number;
    private String pwd;
    private static String oName;
    private static String ocurentGame;
    private static final String TAG = "LoginPhonePresenter";
    /**
     * A code field equal to this value, ignoring case, selects cached-password login instead of
     * SMS login.
     */
    private static final String PASSWORD_MASK = "....";
    /**
     * Holds the saved numbers in an LRULinkedHashMap built with a capacity of 10.
     */
    private LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<String, String>(10);

    public LoginPhonePresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        mContext = mvpDialog.getContext();
        // Fills the map from the saved file before any lookup runs.
        ctHashMap.putAll(getInfoFromLocal());
    }

    /**
     * Returns the segment before the first underscore of the stored value. It returns an empty
     * string when the map is empty or the number is absent. Example: a value of "abc_Game" gives
     * "abc".
     */
    public String getPasswordCache(String number) {
        String passsword = "";
        LOG.e(TAG, " --- initPasswordCache ---");
        if (ctHashMap != null && ctHashMap.size() > 0) {
            String value = ctHashMap.get(number);
            if (!StringUtils.isEmpty(value)) {
                String[] temp = value.split("_");
                passsword = temp[0];
                String s = temp[1];
            }
        }
        return passsword;
    }

    private LRULinkedHashMap<String, String> getInfoFromLocal() {
        // Reads through Launcher.activity rather than mContext.
        return FileUtil.getObjectFromFile(Launcher.activity, FileUtil.PHACCOUNT_FILE_NAME);
    }

    @Override
    public void initData() {

    }

    @Override
    public void getVerifyCode(final String ph) {
        if (TextUtils.isEmpty(ph)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        }
        number = PhoneFormatCheckUtils.formatPhoneNum(ph);
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {//验证手机号是否合法
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        // Shown before the request; onResponse hides it in both its branches.
        mvpDialog.showLoadingView();
        Api.sendMessage(number, "login", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                getView().loginFailed(e.getMessage());
            }

            @Override
            public void onResponse(SendMessage response) {
                mvpDialog.hideLoadingView();
                if (response != null && response.getType() == 1) {
                    LOG.i("JsonCallback", "获取验证码处理： --- " + " currentThread:" + Thread.currentThread().getName());
                    getView().getVerifySuccess();
                } else {
                    String message = "";
                    if(response != null){
                        message = response.getMessage();
                    }
                    LOG.i("JsonCallback", "验证码获取失败：" +message);
                    ToastUtil.show(mContext, "验证码获取失败");
                }
            }
        });
    }

    @Override
    public void login(String phStr, String code_iden) {
        if (TextUtils.isEmpty(phStr)) {
            getView().loginFailed("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code_iden)) {
            getView().loginFailed("验证码不能为空");
            return;
        }
        number = PhoneFormatCheckUtils.formatPhoneNum(phStr);
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {//验证手机号是否合法
            getView().loginFailed("请输入正确的手机号");
            return;
        }
        // A new number gets an md5 of an 11-character session code as its password, sent with the
        // SMS login. That lets a later mask login reuse it from the cache.
        if (!ctHashMap.containsKey(number)) {
            pwd = Util.md5(Util.genSessCode(11));
        } else {
            pwd = getPasswordCache(number);
        }
        // 验证码为占位符时使用缓存密码登录
        boolean isPWDLogin = code_iden.equalsIgnoreCase(PASSWORD_MASK);
        // The number is saved before the request, whatever the outcome.
        PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", number);
        final InitInfo initInfo = Launcher.getInstance().getInitInfo();
        LOG.i(TAG, " ------ isPWDLogin:" + isPWDLogin);
        if (isPWDLogin) {
            Api.xyPasswordLogin(number, pwd, "" + initInfo.getVMacNum(), "phone", new JsonCallback<LoginResult>() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    getView().loginFailed(e.getMessage());
                }

                @Override
                public void onResponse(LoginResult response) {
                    LOG.i("JsonCallback", "密码登录 --- " + " currentThread:" + Thread.currentThread().getName());
                    dealResponse(response);
                }
            });
        } else {
            LOG.i(TAG, " ------ isPWDLogin false number ===> " + number);
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", number);
            params.put("code", code_iden);
            params.put("appName", DatConfigManager.getInstance().getAppName());
            params.put("password", pwd);
            params.put("uuidInt", initInfo.getUuidInt() + "");
            Api.messageLogin(params, new JsonCallback<LoginResult>() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    getView().loginFailed(e.getMessage());
                }

                @Override
                public void onResponse(LoginResult response) {
                    dealResponse(response);
                }
            });
        }
    }

    /**
     * A null response is reported as a failure. Otherwise it runs the native login, notifies the
     * login status listener if one is set, caches pwd together with the app name, then sets both
     * visitor flags to true.
     */
    private void dealResponse(LoginResult response) {
        if (response != null) {
            Launcher.getInstance().callNativeLogin(response);
            if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
            }
            String temp = pwd + "_" + Utils.getAPPName(mContext);
            saveToLocal(number, temp, Utils.getAPPName(mContext));
            LOG.i("登陆成功", "");
            getView().loginSuccess();
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            RecordStatusUtil.getInstance().setVisitor(true);
        } else {
            getView().loginFailed("返回结果异常");
        }
    }

    /**
     * Rewrites the file when the number is missing or differs from oName, or the game differs from
     * ocurentGame. If the number is missing, the later tests are skipped. Removing before putting
     * re-inserts the number as the newest entry.
     */
    private void saveToLocal(String name, String pwd, String gamestr) {
        LOG.i(TAG, "save ==== name:" + name + ",gamestr:" + gamestr);
        if (!ctHashMap.containsKey(name) || !name.equalsIgnoreCase(oName) || !ocurentGame.equalsIgnoreCase(gamestr)) {
            ctHashMap.remove(name);
            ctHashMap.put(name, pwd);
            FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.PHACCOUNT_FILE_NAME);
        }
    }

}
