/*
 * Describes one notice entry: title, type, image or text content, platform tag, QR code address,
 * order and visibility flag, each with a getter and setter and no checks between them.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

public class GameNotice implements Serializable {
    //标题
    private String tittle;
    //0: 图片公告 1：文字公告
    private int noticeType;
    private String imageUrl;
    private String textNoticeContent;
    /**
     * 支持的平台，Example:
     * 只支持QQ，"qq"
     * 只支持微信，"wx"
     * 同时支持QQ和微信，"all"
     */
    private String supportPlatform;

    private String qrCodeUrl;
    private int noticeOrder;
    private int noticeDisplay;//是否显示，0：不显示 1：显示

    public String getSupportPlatform() {
        return supportPlatform;
    }

    public void setSupportPlatform(String supportPlatform) {
        this.supportPlatform = supportPlatform;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    /**
     * Returns the raw number; nothing here keeps it to 0 or 1, and no field is cleared when the
     * type changes, so an image notice may still carry text content.
     */
    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTextNoticeContent() {
        return textNoticeContent;
    }

    public void setTextNoticeContent(String textNoticeContent) {
        this.textNoticeContent = textNoticeContent;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    /**
     * noticeOrder and noticeDisplay default to 0 when never set, which by the field comment means
     * a notice is hidden unless its display flag is set to 1.
     */
    public int getNoticeOrder() {
        return noticeOrder;
    }

    public void setNoticeOrder(int noticeOrder) {
        this.noticeOrder = noticeOrder;
    }

    public int getNoticeDisplay() {
        return noticeDisplay;
    }

    public void setNoticeDisplay(int noticeDisplay) {
        this.noticeDisplay = noticeDisplay;
    }
}
