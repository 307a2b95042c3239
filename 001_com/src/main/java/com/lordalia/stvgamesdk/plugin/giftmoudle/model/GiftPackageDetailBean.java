/*
 * Read-only record of one gift package's details as shown on the detail screen. It holds the
 * title, image, content, serial number, claim status, exchange rate, time range and remarks. No
 * setter or constructor assigns the fields, so they are filled from outside this class's own code.
 * receivingStatus is the only primitive, so it reads 0 when unset, not null, and 0 is also the
 * unclaimed value. The time fields are kept as ready-made strings, not parsed dates.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle.model;

/**
 * 礼包详情：receivingStatus 0 未领取，1 已领取可复制激活码，2 已领取
 */
public class GiftPackageDetailBean {
    private String packageTitle;
    private String packageImg;
    private String packageContent;
    private String serialNum;
    /**
     * Defaults to 0 when the field is never filled, which makes a missing status indistinguishable
     * from the unclaimed value.
     */
    private int receivingStatus;
    private String packageDrainage;
    private String exchangeRate;
    private String beginTimeStr;
    private String endTimeStr;
    private String remarks;

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getPackageImg() {
        return packageImg;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public int getReceivingStatus() {
        return receivingStatus;
    }

    public String getPackageDrainage() {
        return packageDrainage;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getRemarks() {
        return remarks;
    }

    @Override
    public String toString() {
        // Every field is printed, serialNum included, so logging this object writes the serial
        // number out in full.
        return "GiftPackageDetailBean{" +
                "packageTitle='" + packageTitle + '\'' +
                ", packageImg='" + packageImg + '\'' +
                ", packageContent='" + packageContent + '\'' +
                ", serialNum='" + serialNum + '\'' +
                ", receivingStatus=" + receivingStatus +
                ", packageDrainage='" + packageDrainage + '\'' +
                ", exchangeRate='" + exchangeRate + '\'' +
                ", beginTimeStr='" + beginTimeStr + '\'' +
                ", endTimeStr='" + endTimeStr + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
