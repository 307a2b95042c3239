package com.privilin.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.listeners.OnInitCallBackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): init accepts any non-empty business
 * id and channel id and answers on the main thread, as the real SDK answers after its network
 * call. It streams nothing; after init it offers three resolution gears, and each started stream
 * gets a new cloud id.
 */
public class HmcpManager {
    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";
    public static boolean INIT_SUCCESS = false;

    private static HmcpManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ResolutionInfo> resolutionDatas;
    private String cloudId = "";

    private HmcpManager() {
    }

    public static synchronized HmcpManager getInstance() {
        if (instance == null) {
            instance = new HmcpManager();
        }
        return instance;
    }

    public void init(Bundle initInfo, Context context, final OnInitCallBackListener listener) {
        final String accessKeyId = initInfo.getString(ACCESS_KEY_ID);
        final String channelId = initInfo.getString(CHANNEL_ID);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(channelId)) {
                    listener.fail("accessKeyId and channelId are required");
                    return;
                }
                List<ResolutionInfo> gears = new ArrayList<>();
                gears.add(new ResolutionInfo("0", "高清", "0"));
                gears.add(new ResolutionInfo("1", "标清", "1"));
                gears.add(new ResolutionInfo("2", "流畅", "0"));
                resolutionDatas = gears;
                INIT_SUCCESS = true;
                listener.success();
            }
        });
    }

    /** null until init has succeeded */
    public List<ResolutionInfo> getResolutionDatas() {
        return resolutionDatas;
    }

    /** empty until a stream is started */
    public String getCloudId() {
        return cloudId;
    }

    /** called by the video view when a stream is started */
    public String newCloudId() {
        cloudId = UUID.randomUUID().toString();
        return cloudId;
    }
}
