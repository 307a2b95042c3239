/*
 * Plain data holder for a coupon record: twenty private fields, each read and written through its
 * own getter and setter with no checks, conversion or derived values, so whatever a setter
 * receives is exactly what the getter returns. Numeric fields start at 0, the boolean at false,
 * and every String and the list at null until set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

public class MineCoupon {

    private String couponId;
    private String couponCode;
    private String couponName;
    private String couponType;
    /**
     * couponRate and couponAmount are separate doubles with no range check; both may be set at
     * once, and nothing here chooses which one applies.
     */
    private double couponRate;
    private double couponAmount;
    private double minConsumeAmout;
    private String useGameStr;
    /**
     * effectStart and effectStartStr, like effectEnd and effectEndStr, are stored independently;
     * setting the number never updates the text, so callers must set both to keep them consistent.
     */
    private int effectStart;
    private int effectEnd;
    private String effectStartStr;
    private String effectEndStr;
    private int deviceType;
    /**
     * distanceDays and distanceDaysStr follow the same rule: two separate fields with no link
     * between them.
     */
    private int distanceDays;
    private String distanceDaysStr;
    /**
     * Read through isFocuse, following the boolean getter convention, and false until set.
     */
    private boolean focuse;
    private String couponImgUrl;
    /**
     * couponFlag and couponFlagStr are likewise independent; neither setter touches the other.
     */
    private String couponFlag;
    private String couponFlagStr;
    private List<MemosBean> memos;

    public String getEffectStartStr() {
        return effectStartStr;
    }

    public void setEffectStartStr(String effectStartStr) {
        this.effectStartStr = effectStartStr;
    }

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public void setEffectEndStr(String effectEndStr) {
        this.effectEndStr = effectEndStr;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDistanceDays() {
        return distanceDays;
    }

    public void setDistanceDays(int distanceDays) {
        this.distanceDays = distanceDays;
    }

    public String getDistanceDaysStr() {
        return distanceDaysStr;
    }

    public void setDistanceDaysStr(String distanceDaysStr) {
        this.distanceDaysStr = distanceDaysStr;
    }

    public boolean isFocuse() {
        return focuse;
    }

    public void setFocuse(boolean focuse) {
        this.focuse = focuse;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public double getCouponRate() {
        return couponRate;
    }

    public void setCouponRate(double couponRate) {
        this.couponRate = couponRate;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }

    public void setMinConsumeAmout(double minConsumeAmout) {
        this.minConsumeAmout = minConsumeAmout;
    }

    public String getUseGameStr() {
        return useGameStr;
    }

    public void setUseGameStr(String useGameStr) {
        this.useGameStr = useGameStr;
    }

    public int getEffectStart() {
        return effectStart;
    }

    public void setEffectStart(int effectStart) {
        this.effectStart = effectStart;
    }

    public int getEffectEnd() {
        return effectEnd;
    }

    public void setEffectEnd(int effectEnd) {
        this.effectEnd = effectEnd;
    }

    public String getCouponImgUrl() {
        return couponImgUrl;
    }

    public void setCouponImgUrl(String couponImgUrl) {
        this.couponImgUrl = couponImgUrl;
    }

    public String getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(String couponFlag) {
        this.couponFlag = couponFlag;
    }

    public String getCouponFlagStr() {
        return couponFlagStr;
    }

    public void setCouponFlagStr(String couponFlagStr) {
        this.couponFlagStr = couponFlagStr;
    }

    /**
     * Returns the stored list reference itself, so edits made by the caller change this bean's
     * memos, and null comes back if setMemos was never called.
     */
    public List<MemosBean> getMemos() {
        return memos;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getMemos.
     */
    public void setMemos(List<MemosBean> memos) {
        this.memos = memos;
    }
}
