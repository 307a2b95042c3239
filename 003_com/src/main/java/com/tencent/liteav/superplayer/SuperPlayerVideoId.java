/*
 * Plain data holder whose public fields are set directly by callers; toString lists all four
 * fields for logging.
 */
package com.tencent.liteav.superplayer;

/**
 * Vod 播放用的视频 id
 */
public class SuperPlayerVideoId {

    public String fileId;

    public String pSign;

    public String overlayKey;

    public String overlayIv;

    /**
     * Null fields print as the word null, since StringBuilder.append of a null String appends
     * "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SuperPlayerVideoId{");
        sb.append(", fileId='").append(fileId).append('\'');
        sb.append(", pSign='").append(pSign).append('\'');
        sb.append(", overlayKey='").append(overlayKey).append('\'');
        sb.append(", overlayIv='").append(overlayIv).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
