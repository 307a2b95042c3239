/*
 * Holds the anti-addiction settings as two prompt strings and four integer switches, with a getter
 * and setter for each and no logic of its own; a freshly built instance has null notes and every
 * switch at 0 until its setters run.
 */
package com.lordalia.stvgamesdk.plugin.addication.bean;

/**
 * 功能 防沉迷对应字段和说明
 */

public class CardResult {

    /**
     * 未认证提示文本
     * */
    private String notMustCertificationNote;
    /**
     * 强制实名认证提示文本
     * */
    private String mustCertificationNote;
    /**
     * 实名认证开关
     * */
    private int certificationSwitch;
    /**
     * 支付开关
     */
    private int paySwitch;
    /**
     * 游戏时间限制开关
     * */
    private int limitLoginTimeSwitch;
    /**
     * 上传到防沉迷的开关
     * */
    private int reportSwitch;

    public String getNotMustCertificationNote() {
        return notMustCertificationNote;
    }

    public void setNotMustCertificationNote(String notMustCertificationNote) {
        this.notMustCertificationNote = notMustCertificationNote;
    }

    public String getMustCertificationNote() {
        return mustCertificationNote;
    }

    public void setMustCertificationNote(String mustCertificationNote) {
        this.mustCertificationNote = mustCertificationNote;
    }

    /**
     * The switch values are returned exactly as stored; this class gives no meaning to particular
     * numbers, so any check such as comparing against 1 belongs to the caller.
     */
    public int getCertificationSwitch() {
        return certificationSwitch;
    }

    public void setCertificationSwitch(int certificationSwitch) {
        this.certificationSwitch = certificationSwitch;
    }

    public int getPaySwitch() {
        return paySwitch;
    }

    public void setPaySwitch(int paySwitch) {
        this.paySwitch = paySwitch;
    }

    public int getLimitLoginTimeSwitch() {
        return limitLoginTimeSwitch;
    }

    public void setLimitLoginTimeSwitch(int limitLoginTimeSwitch) {
        this.limitLoginTimeSwitch = limitLoginTimeSwitch;
    }

    public int getReportSwitch() {
        return reportSwitch;
    }

    public void setReportSwitch(int reportSwitch) {
        this.reportSwitch = reportSwitch;
    }

    /**
     * Prints the four switches first and the two notes last, an order that differs from the field
     * declarations; a note that was never set appears as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "CardResult{" +
                "certificationSwitch=" + certificationSwitch +
                ", paySwitch=" + paySwitch +
                ", limitLoginTimeSwitch=" + limitLoginTimeSwitch +
                ", reportSwitch=" + reportSwitch +
                ", mustCertificationNote='" + mustCertificationNote + '\'' +
                ", notMustCertificationNote='" + notMustCertificationNote + '\'' +
                '}';
    }
}
