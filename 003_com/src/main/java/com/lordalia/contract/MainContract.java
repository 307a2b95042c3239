/*
 * Pairs a view, which receives play-time, network and queue updates, with a model that sends a map
 * of values to a URL and reports back through a StringCallback.
 */
package com.lordalia.contract;

import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;

import java.util.Map;

/**
 * 播流首页的 MVP 约定。
 */
public interface MainContract {

    interface View {
        /** 可玩时长即将用完的提示 */
        void timeHint();

        /** 可玩时长用完 */
        void timeoutEnd();

        /** 显示剩余可玩时长（分钟） */
        void showUsableTime(int usableTime);

        void onBandwidth(int kbps);

        void onVideoLatency(int videoLatency);

        /** 定时上报帧率与延迟 */
        void onTimerUploadNotify(int videoLatency);

        /** 排队人数变化，data 为 {"msg":..., "num":...} */
        void queueNumberChange(String data);
    }

    interface Model {
        void httpRequest(Map<String, String> map, String url, StringCallback callback);
    }
}
