/*
 * Holds a user profile and caches it in preferences as JSON under CACHE_USER_INFO. saveCache
 * writes the serialised object, or an empty string for null, and getUcUserInfo turns an empty
 * entry back into null, so a saved null reads back as null. getNickName is the only accessor that
 * alters its value, swapping a fixed literal for the current subject name.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

public class UCUserInfo {
    public final static String CACHE_USER_INFO = "uc_cache_user_info";

    private String nickName;
    private String headPortrait;
    private double yCoin;
    private String realName;
    private String isSetPwd;
    private String identity;
    private String phone;
    private int isReal;
    private String qq;//QQ号码
    private int isCompletePersonInfo;//是否填写完成个人信息
    private int isReceiveGiftBag;//是否领取礼包7天
    private int registerTimeInterval;//记录注册时间距离今天的天数

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getIsCompletePersonInfo() {
        return isCompletePersonInfo;
    }

    public void setIsCompletePersonInfo(int isCompletePersonInfo) {
        this.isCompletePersonInfo = isCompletePersonInfo;
    }

    public int getIsReceiveGiftBag() {
        return isReceiveGiftBag;
    }

    public void setIsReceiveGiftBag(int isReceiveGiftBag) {
        this.isReceiveGiftBag = isReceiveGiftBag;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }



    public String getRealName() {
        return realName;
    }

    public int getRegisterTimeInterval() {
        return registerTimeInterval;
    }

    public void setRegisterTimeInterval(int registerTimeInterval) {
        this.registerTimeInterval = registerTimeInterval;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Calls contains on nickName directly, so it expects nickName to be set. String.replace swaps
     * every occurrence of the literal: with subject name S, a name that holds the literal twice
     * gets S in both places. A name without the literal is returned as stored.
     */
    public String getNickName() {
        if (nickName.contains("小y游戏")) {
            return nickName.replace("小y游戏", SubjectManager.getInstance().getSubjectName());
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public double getyCoin() {
        return yCoin;
    }

    public void setyCoin(double yCoin) {
        this.yCoin = yCoin;
    }

    /**
     * Prints the raw nickName, not the substituted form from getNickName, and leaves out
     * registerTimeInterval.
     */
    @Override
    public String toString() {
        return "UCUserInfo{" +
                "nickName='" + nickName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", yCoin=" + yCoin +
                ", realName='" + realName + '\'' +
                ", isSetPwd='" + isSetPwd + '\'' +
                ", identity='" + identity + '\'' +
                ", phone='" + phone + '\'' +
                ", isReal=" + isReal +
                ", qq=" + qq +
                ", isCompletePersonInfo=" + isCompletePersonInfo +
                ", isReceiveGiftBag=" + isReceiveGiftBag +
                '}';
    }

    /**
     * Passing null stores an empty string, which getUcUserInfo reads back as null.
     */
    public static void saveCache(Context context, UCUserInfo ucUserInfo) {
        PreferenceUitl.getInstance(context).saveString(CACHE_USER_INFO, ucUserInfo == null ? "" : GsonUtil.bean2Json(ucUserInfo));
    }

    /**
     * Returns null without parsing when the entry is missing or empty; otherwise the result is
     * whatever parseJsonToBean makes of the stored JSON.
     */
    public static UCUserInfo getUcUserInfo(Context context) {
        String cacheUserInfo = PreferenceUitl.getInstance(context).getString(CACHE_USER_INFO, "");
        return TextUtils.isEmpty(cacheUserInfo) ? null : GsonUtil.parseJsonToBean(cacheUserInfo, UCUserInfo.class);
    }


}
