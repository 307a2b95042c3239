/*
 * Carries one page of system notices together with the unread count and the read-report flag. The
 * fields are public and read directly, and toString renders all three for logging.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 系统公告：list 为一页公告，haveUnRead 为未读数，read 1 表示上报已读成功
 */
public class NoticeMessageResult {
    public int haveUnRead;
    public int read;
    public List<NoticeMessageBean> list;

    @Override
    public String toString() {
        return "NoticeMessageResult{" +
                "haveUnRead=" + haveUnRead +
                ", read=" + read +
                ", list=" + list +
                '}';
    }
}
