package com.belvazo.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.sdk.Platform;
import com.belvazo.msdk.api.tool.IScreenshotListener;
import com.belvazo.msdk.apk.sdk.XYWYPlatform;

import java.util.HashMap;

/**
 * Stand-in for the publisher SDK (MSDK) (not the real SDK): its core. init creates the project's
 * channel adapter XYWYPlatform, and login, account change, pay, role reports and activity results
 * go to it. Its own services (share, H5 features, agreement and web pages) are not on this
 * machine: share and features answer failure, pages are only logged. The exit dialog asks the
 * user; OK answers success, cancel failure. What the user does in the SDK's own screens is played
 * by a test's call: switching account there (switchAccountInSdk) runs the channel's login again
 * and answers the game's switch-account listener; logging out there (logoutInSdk) logs the
 * channel out and, once it has, answers the game's back-to-game-login listener; a screenshot
 * taken there (screenshotInSdk) is the picture the game's screenshot listener draws.
 */
public class BelvaZoCore {
    private static final String TAG = "BelvaZoCore";
    private static BelvaZoCore instance;
    private Activity activity;
    private Platform platform;
    private boolean debug;
    private SQResultListener switchAccountListener;
    private SQResultListener backToGameLoginListener;
    private IScreenshotListener screenshotListener;

    private BelvaZoCore() {
    }

    public static synchronized BelvaZoCore getInstance() {
        if (instance == null) {
            instance = new BelvaZoCore();
        }
        return instance;
    }

    public static void sendLog(String versionName) {
        Log.i(TAG, "game version " + versionName);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Activity activity, String appKey, SQResultListener initListener) {
        this.activity = activity;
        platform = new XYWYPlatform(activity, new InitBean(appKey), initListener);
    }

    public void login(Activity activity, SQResultListener listener) {
        if (platform == null) {
            listener.onFailture(-1, "init first");
            return;
        }
        platform.login(activity, listener);
    }

    public void changeAccount(Activity activity, SQResultListener listener) {
        if (platform == null) {
            listener.onFailture(-1, "init first");
            return;
        }
        platform.changeAccount(activity, listener);
    }

    public void pay(Activity activity, String orderId, String productId, String productName, String serverId, String serverName,
                    String extra, String roleId, String roleName, int roleLevel, float money, int radio, SQResultListener listener) {
        if (platform == null) {
            listener.onFailture(-1, "init first");
            return;
        }
        platform.pay(activity, orderId, productId, productName, extra, String.valueOf(money), roleId, serverId, "",
                (int) (money * radio), money, 0, listener);
    }

    public void creatRoleInfo(HashMap<String, String> infos) {
        if (platform != null) {
            platform.creatRoleInfo(infos);
        }
    }

    public void submitRoleInfo(HashMap<String, String> infos) {
        if (platform != null) {
            platform.submitRoleInfo(infos);
        }
    }

    public void upgradeRoleInfo(HashMap<String, String> infos) {
        Log.i(TAG, "upgradeRoleInfo " + infos);
    }

    public void share(String code, SQResultListener listener) {
        listener.onFailture(-1, "no share service");
    }

    public void performFeature(Activity activity, String type, String url, SQResultListener listener) {
        listener.onFailture(-1, "no feature service: " + type);
    }

    public void showUAgreement(Activity activity) {
        Log.i(TAG, "no agreement page");
    }

    public void showSQWebDialog(String url) {
        Log.i(TAG, "no web dialog: " + url);
    }

    public void showExitDailog(Activity activity, final SQResultListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSuccess(new Bundle());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFailture(-1, "cancel");
                    }
                })
                .show();
    }

    public void setSwitchAccountListener(SQResultListener listener) {
        switchAccountListener = listener;
    }

    public void setBackToGameLoginListener(SQResultListener listener) {
        backToGameLoginListener = listener;
    }

    public void setScreenshotListener(IScreenshotListener listener) {
        screenshotListener = listener;
    }

    /** The user switches account in the SDK's own screens. */
    public void switchAccountInSdk() {
        changeAccount(activity, switchAccountListener);
    }

    /** The user logs out in the SDK's own screens, back to the game's login. */
    public void logoutInSdk() {
        if (platform == null) {
            backToGameLoginListener.onFailture(-1, "init first");
            return;
        }
        platform.logout(activity, backToGameLoginListener);
    }

    /**
     * The user takes a screenshot in the SDK's own screens; returns what the game drew. Waits for
     * the game's picture, so not on the game's threads.
     */
    public Bitmap screenshotInSdk() {
        return screenshotListener.createScreenshot();
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Resources getResources(Resources resources) {
        return resources;
    }

    public ClassLoader getClassLoader(ClassLoader loader) {
        return loader;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
