/*
 * Holds one system notice as parsed from a server response. Only isRead has a setter, so a caller
 * can mark a notice read locally while every other field stays as delivered.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 系统公告：isRead 1 已读，0 未读
 */
public class NoticeMessageBean {
    private String id;
    private int isRead;
    private String messageTitle;
    private String messageContent;
    private String messageHtmlContent;
    private String messageIconUrl;
    private String startTime;

    public String getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Takes the same 1 or 0 read flag the class describes; no other value is rejected here.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageHtmlContent() {
        return messageHtmlContent;
    }

    public String getMessageIconUrl() {
        return messageIconUrl;
    }

    public String getStartTime() {
        return startTime;
    }
}
