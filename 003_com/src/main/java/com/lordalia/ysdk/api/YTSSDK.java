/*
 * Abstract facade the game calls for init, launch, login, payment, exit, and role and scene
 * reporting. getInstance returns whatever YTSSDKImpl.getInstance returns, on every call.
 */
package com.lordalia.ysdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.bean.GameAccount;

import java.util.Map;

/**
 * 游戏调用的 SDK 接口；实现为 YTSSDKImpl。
 */
public abstract class YTSSDK {

    public static YTSSDK getInstance() {
        return YTSSDKImpl.getInstance();
    }

    /**
     * YTSStreamApplication.onCreate calls this with the host Application.
     */
    public abstract void init(Application application);

    public abstract void launch(Activity activity, LaunchCallback callback);

    public abstract void login(ResultCallback callback);

    public abstract void logout();

    public abstract void pay(Map<String, String> args, PayCallback callback);

    public abstract void setOnExitListener(ResultCallback callback);

    public abstract void exit();

    public abstract void onSceneChange(String sceneName);

    public abstract void setGameAccount(GameAccount gameAccount);

    public abstract void roleCreate(GameAccount gameAccount);

    public abstract void setOnPluginMessageCallback(OnPluginMessageCallback callback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The game's main activity can be named by class or by name; getCPMainActivity hands it back
     * as an Intent.
     */
    public abstract void setCPMainActivity(Class<?> cls);

    public abstract void setCPMainActivity(String activityName);

    public abstract Intent getCPMainActivity();
}
