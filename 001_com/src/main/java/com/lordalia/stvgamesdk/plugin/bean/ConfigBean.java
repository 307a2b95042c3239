/*
 * Holds app configuration values as plain strings, plus one integer app id, with a getter and
 * setter per field and no validation or conversion. Numeric-looking entries such as the auto-exit
 * seconds, storage and memory figures stay strings here, so any parsing and its failure handling
 * fall to the caller. Because the class is Serializable with no declared serialVersionUID, the JVM
 * derives one from the class shape, so adding, removing or retyping a field changes it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {

    private String qqAppId;
    private String gameCustomerQq;
    private String talkingDataAppId;
    private String payRsaKey;
    private String customQqQr;
    private String wechatAppPayChannelId;
    private String wxAppId;
    private String customQqKey;
    private String cloudGameForbiddenModel;
    private String customQq;
    private String cloudGameAutoExitSecond;
    private String gameCustomerTel;
    private String umengAppKey;
    private String appGameH5Url;
    private String qqAppPayChannelId;
    private String cloudGameStorage;
    private String cloudGameRunningMem;
    private String buglyAppKey;
    private String streamUmengAppKey;
    private String streamTalkingDataAppId;

    /**
     * realAppid is the only int field, so it reads as 0 rather than null when never set; its
     * accessors sit above its declaration, which Java allows.
     */
    public int getRealAppid() {
        return realAppid;
    }

    /**
     * No range check is applied, so a zero or negative id is stored as given.
     */
    public void setRealAppid(int realAppid) {
        this.realAppid = realAppid;
    }

    private int realAppid;

    //令牌过期时间限制
    private String tokenVerifyDuration;

    /**
     * Every String accessor here returns null until its setter runs, since no String field has an
     * initial value.
     */
    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getGameCustomerQq() {
        return gameCustomerQq;
    }

    public void setGameCustomerQq(String gameCustomerQq) {
        this.gameCustomerQq = gameCustomerQq;
    }

    public String getTalkingDataAppId() {
        return talkingDataAppId;
    }

    public void setTalkingDataAppId(String talkingDataAppId) {
        this.talkingDataAppId = talkingDataAppId;
    }

    public String getPayRsaKey() {
        return payRsaKey;
    }

    public void setPayRsaKey(String payRsaKey) {
        this.payRsaKey = payRsaKey;
    }

    public String getCustomQqQr() {
        return customQqQr;
    }

    public void setCustomQqQr(String customQqQr) {
        this.customQqQr = customQqQr;
    }

    public String getWechatAppPayChannelId() {
        return wechatAppPayChannelId;
    }

    public void setWechatAppPayChannelId(String wechatAppPayChannelId) {
        this.wechatAppPayChannelId = wechatAppPayChannelId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getCustomQqKey() {
        return customQqKey;
    }

    public void setCustomQqKey(String customQqKey) {
        this.customQqKey = customQqKey;
    }

    public String getCloudGameForbiddenModel() {
        return cloudGameForbiddenModel;
    }

    public void setCloudGameForbiddenModel(String cloudGameForbiddenModel) {
        this.cloudGameForbiddenModel = cloudGameForbiddenModel;
    }

    public String getCustomQq() {
        return customQq;
    }

    public void setCustomQq(String customQq) {
        this.customQq = customQq;
    }

    /**
     * Returned as text, so a caller converting it must handle null and non-numeric input itself;
     * Integer.parseInt, for example, throws on null or on "30s".
     */
    public String getCloudGameAutoExitSecond() {
        return cloudGameAutoExitSecond;
    }

    public void setCloudGameAutoExitSecond(String cloudGameAutoExitSecond) {
        this.cloudGameAutoExitSecond = cloudGameAutoExitSecond;
    }


    public String getGameCustomerTel() {
        return gameCustomerTel;
    }

    public void setGameCustomerTel(String gameCustomerTel) {
        this.gameCustomerTel = gameCustomerTel;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }

    public String getAppGameH5Url() {
        return appGameH5Url;
    }

    public void setAppGameH5Url(String appGameH5Url) {
        this.appGameH5Url = appGameH5Url;
    }

    public String getQqAppPayChannelId() {
        return qqAppPayChannelId;
    }

    public void setQqAppPayChannelId(String qqAppPayChannelId) {
        this.qqAppPayChannelId = qqAppPayChannelId;
    }

    /**
     * Storage and running-memory values are kept as text like the rest, so any numeric comparison
     * needs parsing by the caller.
     */
    public String getCloudGameStorage() {
        return cloudGameStorage;
    }

    public void setCloudGameStorage(String cloudGameStorage) {
        this.cloudGameStorage = cloudGameStorage;
    }

    public String getCloudGameRunningMem() {
        return cloudGameRunningMem;
    }

    public void setCloudGameRunningMem(String cloudGameRunningMem) {
        this.cloudGameRunningMem = cloudGameRunningMem;
    }

    public String getBuglyAppKey() {
        return buglyAppKey;
    }

    public void setBuglyAppKey(String buglyAppKey) {
        this.buglyAppKey = buglyAppKey;
    }

    /**
     * The stream-prefixed fields are independent of their unprefixed counterparts; setting one
     * never fills the other.
     */
    public String getStreamUmengAppKey() {
        return streamUmengAppKey;
    }

    public void setStreamUmengAppKey(String streamUmengAppKey) {
        this.streamUmengAppKey = streamUmengAppKey;
    }

    public String getStreamTalkingDataAppId() {
        return streamTalkingDataAppId;
    }

    public void setStreamTalkingDataAppId(String streamTalkingDataAppId) {
        this.streamTalkingDataAppId = streamTalkingDataAppId;
    }

    /**
     * Returned as stored text; this class enforces no unit, range or format, and null means the
     * value was never set.
     */
    public String getTokenVerifyDuration() {
        return tokenVerifyDuration;
    }

    public void setTokenVerifyDuration(String tokenVerifyDuration) {
        this.tokenVerifyDuration = tokenVerifyDuration;
    }

    /**
     * Lists the fields in declaration order with realAppid last; tokenVerifyDuration is not
     * included, so it never shows in this text. Each string sits in single quotes, and a field
     * never set prints as 'null'.
     */
    @Override
    public String toString() {
        return "ConfigBean{" +
                "qqAppId='" + qqAppId + '\'' +
                ", gameCustomerQq='" + gameCustomerQq + '\'' +
                ", talkingDataAppId='" + talkingDataAppId + '\'' +
                ", payRsaKey='" + payRsaKey + '\'' +
                ", customQqQr='" + customQqQr + '\'' +
                ", wechatAppPayChannelId='" + wechatAppPayChannelId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", customQqKey='" + customQqKey + '\'' +
                ", cloudGameForbiddenModel='" + cloudGameForbiddenModel + '\'' +
                ", customQq='" + customQq + '\'' +
                ", cloudGameAutoExitSecond='" + cloudGameAutoExitSecond + '\'' +
                ", gameCustomerTel='" + gameCustomerTel + '\'' +
                ", umengAppKey='" + umengAppKey + '\'' +
                ", appGameH5Url='" + appGameH5Url + '\'' +
                ", qqAppPayChannelId='" + qqAppPayChannelId + '\'' +
                ", cloudGameStorage='" + cloudGameStorage + '\'' +
                ", cloudGameRunningMem='" + cloudGameRunningMem + '\'' +
                ", buglyAppKey='" + buglyAppKey + '\'' +
                ", streamUmengAppKey='" + streamUmengAppKey + '\'' +
                ", streamTalkingDataAppId='" + streamTalkingDataAppId + '\'' +
                ", realAppid=" + realAppid +
                '}';
    }
}
