/*
 * Carries the account state returned at login on top of BaseResult, and adds static helpers that
 * store and read login strings in PreferenceUitl under fixed keys. Instance fields hold the
 * per-login values. The static methods work without an instance: they persist the user name,
 * token, cloud user name and auto-login name, or reach the live InitInfo through Launcher's
 * UserLogin. Several readers go through Launcher's stored context rather than their argument, so
 * Launcher must hold a context before they are called.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.BoundAccountDialog;

import java.io.Serializable;

public class InitInfo extends BaseResult implements Serializable {

    private int userType; // 0:普通账号,1:公会账号
    private String userName;
    private String userNickName;
    private int bindFlag; // 是否绑定账号 0:否,1:是
    private boolean guestLogin; // 是否试用用户
    private int thirdUserFlag;
    private String accessToken; // 老版本 apptoken
    private int fastLogin;
    private String isAutoLogin; //是否自动登录  1非自动登录 0 自动登录
    /**
     * Starts as "" so getUserTk on an instance returns empty rather than null until a value is
     * set.
     */
    private String userTk = "";
    private int freezeFlag;//封号标志，0 正常，1 封号，
    private String refreezeReason;
    private String xyCloudUserName;



    private int vMacNum;
    private int uuidInt;
    /**
     * Preference keys; changing a value leaves entries already saved under the old key unreadable
     * by these methods.
     */
    private static final String USER_CENTER_TK = "userTk";
    private static final String XY_CLOUD_USERNAME = "xyCloudUserName";

    public String getXyCloudUserName() {
        return xyCloudUserName;
    }

    public void setXyCloudUserName(String xyCloudUserName) {
        this.xyCloudUserName = xyCloudUserName;
    }

    public String getIsAutoLogin() {
        return isAutoLogin;
    }

    public void setIsAutoLogin(String isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public int getFastLogin() {
        return fastLogin;
    }

    public void setFastLogin(int fastLogin) {
        this.fastLogin = fastLogin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getVMacNum() {
        return vMacNum;
    }

    public void setVMacNum(int vMacNum) {
        this.vMacNum = vMacNum;
    }

    public int getUuidInt() {
        return uuidInt;
    }

    public void setUuidInt(int uuidInt) {
        this.uuidInt = uuidInt;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(int bindFlag) {
        this.bindFlag = bindFlag;
    }

    public boolean isGuestLogin() {
        return guestLogin;
    }

    public void setGuestLogin(boolean guestLogin) {
        this.guestLogin = guestLogin;
    }

    public int getThirdUserFlag() {
        return thirdUserFlag;
    }

    public void setThirdUserFlag(int thirdUserFlag) {
        this.thirdUserFlag = thirdUserFlag;
    }

    public String getUserTk() {
        return userTk;
    }

    public void setUserTk(String userTk) {
        this.userTk = userTk;
    }

    /**
     * Changes only the InitInfo held by the current UserLogin; when no UserLogin or no InitInfo
     * exists yet, the call does nothing and reports no error.
     */
    public static void setBindFlagWhenLogin(int bindFlag) {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo =  userLogin.getInitInfo();
            if (initInfo != null) {
                initInfo.setBindFlag(bindFlag);
            }
        }
    }

    public static final String YSDK_USER_NAME = "ysdkUserName";
    public static final String AOTU_LOGIN_NAME = "aotuLoginName";
    public static void saveUserName(Context context, String name) {
        PreferenceUitl.getInstance(context).saveString(YSDK_USER_NAME, name);
    }

    /**
     * Saves an empty string rather than removing the key, so getUserName returns "" both after
     * deletion and when nothing was ever saved.
     */
    public static void deleteUserName(Context context) {
        PreferenceUitl.getInstance(context).saveString(YSDK_USER_NAME, "");
    }

    /**
     * Reads through Launcher.getInstance().getContext(), not the passed context.
     */
    public static String getUserName(Context context) {
        return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(YSDK_USER_NAME, "");
    }

    public static void saveUserTk(Context context, String userTk) {
        PreferenceUitl.getInstance(context).saveString(USER_CENTER_TK, userTk);
    }

    /**
     * A null context falls back to Launcher's context; both branches read the same key with "" as
     * the default.
     */
    public static String getUserTk(Context context) {
        if (context != null) {
            Log.i("initInfo" , "getUserTk");
            return PreferenceUitl.getInstance(context).getString(USER_CENTER_TK, "");
        } else {
            return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(USER_CENTER_TK, "");
        }
    }

    public int getFreezeFlag() {
        return freezeFlag;
    }

    public void setFreezeFlag(int freezeFlag) {
        this.freezeFlag = freezeFlag;
    }

    public String getRefreezeReason() {
        return refreezeReason;
    }

    public void setRefreezeReason(String refreezeReason) {
        this.refreezeReason = refreezeReason;
    }

    /**
     * Has a side effect: when the stored token is null or empty, it opens a BoundAccountDialog on
     * the given context before returning false; with a token it returns true and shows nothing.
     */
    public static boolean isHasTk(Context context) {
        boolean hasTk = true;
        final String tk = getUserTk(context);
        if (TextUtils.isEmpty(tk)) {
            new BoundAccountDialog(context).show();
            hasTk = false;
        }
        return hasTk;
    }


    public static void saveXyCloudUsername(Context context, String name) {
        PreferenceUitl.getInstance(context).saveString(XY_CLOUD_USERNAME, name);
    }

    /**
     * Like getUserName, this reads through Launcher's context rather than the argument.
     */
    public static String getXyCloudUsername(Context context) {
        return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(XY_CLOUD_USERNAME, "");
    }

    public static void saveAotuLoginname(Context context, String name) {
        // Each save writes the name to the log through LOG.e.
        LOG.e("autoname", "saveAotuLoginname:" + name);
        PreferenceUitl.getInstance(context).saveString(AOTU_LOGIN_NAME, name);
    }
    public static String getAotuLoginname(Context context) {
        // Reads the preference twice, once for the log line and once for the return value; both
        // reads use "" as the default.
        LOG.e("autoname", "getAotuLoginname:" + PreferenceUitl.getInstance(context).getString(AOTU_LOGIN_NAME, ""));
        return PreferenceUitl.getInstance(context).getString(AOTU_LOGIN_NAME, "");
    }
}
