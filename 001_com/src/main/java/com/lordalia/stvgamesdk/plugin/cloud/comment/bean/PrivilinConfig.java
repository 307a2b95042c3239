/*
 * Read-only set of start-up parameters for cloud play: identifiers, tokens, extra proto data and
 * three int limits. The class has getters only, so nothing in it changes after the values are
 * filled in.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 云游戏播放的初始化参数
 */
public class PrivilinConfig {
    private String bid;
    private String channelId;
    private String appChannel;
    private String userId;
    private String userToken;
    private String ctoken;
    private String extraId;
    private String protoData;
    /**
     * The priority and the two time limits below are plain ints with no unit or range check in
     * this class.
     */
    private int priority;
    private int playTime;
    private int noInputLimitTime;

    public String getBid() {
        return bid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getCtoken() {
        return ctoken;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getProtoData() {
        return protoData;
    }

    public int getPriority() {
        return priority;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getNoInputLimitTime() {
        return noInputLimitTime;
    }
}
