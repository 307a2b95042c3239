/*
 * Polls the queue endpoint until the server allows play. loadGameFull sends one request. A ready
 * reply (code 200, status 1) calls start and ends polling; any other reply calls showDialog and
 * schedules another request; a network error schedules one without notifying anyone. Rescheduling
 * goes through a main-looper Handler and one shared Runnable, so the handler holds at most one
 * delayed poll. Set the package name and listener before the first call, because each request
 * reads them when it is sent.
 */
package com.lordalia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lordalia.model.GameFullData;
import com.lordalia.model.MainModel;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.ysdk.constant.ApiConstant;

import okhttp3.Call;

/**
 * 游戏爆满/排队轮询：请求 serverNumConfig/getServerNum，可以开始时回调 start()，
 * 排队中或爆满时回调 showDialog() 并隔 POLLING_INTERVAL 毫秒再问一次，直到可以开始。
 */
public class GameFullPollingHelp {
    private static final String TAG = "GameFullPollingHelp";
    /**
     * Five seconds between requests: 5 × 1000 = 5000 ms.
     */
    private static final long POLLING_INTERVAL = 5 * 1000;
    private static GameFullPollingHelp mInstance;

    private final Context context;
    private final MainModel mainModel;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String packName;
    private OnGameFullListener onGameFullListener;

    private final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            loadGameFull();
        }
    };

    private GameFullPollingHelp(Context context, MainModel mainModel) {
        this.context = context;
        this.mainModel = mainModel;
    }

    /**
     * Lazy singleton. The first call's context and model are kept, and later calls return that
     * instance and ignore their arguments.
     */
    public static GameFullPollingHelp getInstance(Context context, MainModel mainModel) {
        if (mInstance == null) {
            mInstance = new GameFullPollingHelp(context, mainModel);
        }
        return mInstance;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setOnGameFullListener(OnGameFullListener onGameFullListener) {
        this.onGameFullListener = onGameFullListener;
    }

    /**
     * 发起一次查询；同一时间只保留一个待执行的下一次查询。
     */
    public void loadGameFull() {
        // Drops a poll already queued on the handler, so a direct call replaces it instead of
        // adding a second one.
        handler.removeCallbacks(pollingTask);
        // The third-party type stored under "sdkType", or an empty string when nothing was saved.
        String thirdId = PreferenceUitl.getInstance(context).getString("sdkType", "");
        mainModel.loadGameFull(ApiConstant.getAppid(context), thirdId, packName, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LOG.e(TAG, "load game full error = " + e.getMessage());
                // Errors retry after the same interval but do not tell the listener.
                handler.postDelayed(pollingTask, POLLING_INTERVAL);
            }

            @Override
            public void onResponse(String response, int i) {
                LOG.i(TAG, "load game full = " + response);
                GameFullData gameFullData = JSON.parseObject(response, GameFullData.class);
                // Both values must match. For example, code 204 with status 2 goes to the else
                // branch and keeps polling.
                if (gameFullData.getCode() == 200 && gameFullData.getStatus() == 1) {
                    if (onGameFullListener != null) {
                        onGameFullListener.start();
                    }
                } else {
                    if (onGameFullListener != null) {
                        onGameFullListener.showDialog(gameFullData);
                    }
                    // Polling continues whether or not a listener is registered.
                    handler.postDelayed(pollingTask, POLLING_INTERVAL);
                }
            }
        });
    }

    public interface OnGameFullListener {
        /** 可以开始游戏 */
        void start();

        /** 排队中或游戏爆满 */
        void showDialog(GameFullData gameFullData);
    }
}
