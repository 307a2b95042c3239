/*
 * Dispatches one string message from the game to a single handler chosen by its content. The
 * if/else chain tests substrings and keywords in a fixed order and the first match wins; anything
 * unmatched goes to the launcher's onSceneChange. The handlers cover injected touches, a forced
 * click, the exit prompt, engine init, tips and pointer overlays, FPS reports, a one-time
 * main-scene log and resource-path updates. A static flag lasts across events so that the
 * main-scene report fires at most once per process.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.text.TextUtils;
import android.util.Log;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.FpsBean;
import com.lordalia.stvgamesdk.plugin.bean.ResRootPath;
import com.lordalia.stvgamesdk.plugin.bean.ScreenName;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.Pointer;

public class OnSceneChangeEvent extends ObservableEvent {
    public static final String NAME = "OnSceneChangeEvent";

    /**
     * Static, so it is shared by every event instance; it is set the first time the "main" scene
     * is seen and nothing here resets it.
     */
    private static boolean enterMainScene = false;

    @Override
    public void run() {
        // The data decodes to a String, and several branches below parse that string again into
        // their own beans.
        String resp = GsonUtil.parseJsonToBean(getData(), String.class);
        Logger.i("data: " + resp);
        LOG.i("OnSceneChangeEvent", "run() data = " + resp);
        // Order matters: a message that holds both "touchEvent" and, for example, "sceneName" is
        // handled only as a touch, because the first matching branch wins.
        if (!TextUtils.isEmpty(resp) && resp.contains("touchEvent")) {
            InstrumentationHelper.getInstance().sendTouchByMessage(resp);
        } else if ((Launcher.mAppId == ApiConstant.APPID_ATM) && "custom_msgBox"
                .equalsIgnoreCase(resp)) {
            // Clicks the horizontal centre at a scaled y of 620; for example, a display width of
            // 1920 gives x = 960.
            float x = DisplayHelper.displayWidth / 2;
            float y = DisplayHelper.int4scalY(620);
            LOG.i("OnSceneChangeEvent", "x=" + x + ",y=" + y);
            InstrumentationHelper.getInstance().sendTouchClick(x, y);
        } else if (!TextUtils.isEmpty(resp) && resp.equalsIgnoreCase("rqexitui")) {
            Log.i("OnSceneChangeEvent", "onShowExit:" + resp);
            Launcher.getInstance().onShowExit(0);
        } else if (!TextUtils.isEmpty(resp) && resp.contains("gameObjectName")) {
            GameEngine.getInstance().init(resp);
        } else if (!TextUtils.isEmpty(resp) && resp.contains("showTips")) {
            FloatTipsWiew.tipsAnalysis(resp);
        } else if (!TextUtils.isEmpty(resp) && resp.contains("showPointer")) {
            Pointer.getInstance().pointerAnalysis(resp);
        } else if (!TextUtils.isEmpty(resp) && resp.contains("currentFPS")) {
            FpsBean fpsBean = GsonUtil.parseJsonToBean(resp, FpsBean.class);
            if (fpsBean != null) {
                String productName = CloudUtil.getCloudPropert();
                // FPS reports reach the low-FPS check only when the cloud property equals
                // sub_pack_stream; the cast truncates, so 29.9 is passed as 29.
                if ("sub_pack_stream".equalsIgnoreCase(productName)) {
                    FpsCheckManager.getInstance().isLowFPS((int) fpsBean.getCurrentFPS());
                }
            }
        } else if (!TextUtils.isEmpty(resp) && resp.contains("sceneName")) {
            ScreenName screenName = GsonUtil.parseJsonToBean(resp, ScreenName.class);
            // Testing the flag first means a later "main" scene skips the log call.
            if (!enterMainScene && screenName != null) {
                if ("main".equalsIgnoreCase(screenName.getSceneName())) {
                    enterMainScene = true;
                    Api.mathineTypeLog(Launcher.activity, "1");
                }
            }
        } else if (!TextUtils.isEmpty(resp) && resp.contains("apkSplitEvent")) {
            ResRootPath resRootPath = GsonUtil.parseJsonToBean(resp, ResRootPath.class);
            ResUpgradeManager.getInstance().setResRootPath(resRootPath);
        } else {
            // Fallback for every string that matches no key, including an empty or null one, since
            // those fail each isEmpty guard above.
            Log.i("OnSceneChangeEvent", "onSceneChange:" + resp);
            Launcher.getInstance().onSceneChange(resp);
        }
    }
}
