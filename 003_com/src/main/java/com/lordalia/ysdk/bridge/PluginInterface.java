/*
 * Calls the host makes into the plugin: a messaging-app login result, a scanner start with
 * optional scan types, activity lifecycle events, process kill and activity results.
 */
package com.lordalia.ysdk.bridge;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 宿主调用插件的接口，由插件的 Launcher 实现。
 */
public interface PluginInterface {

    void requsetWxLoginInfo(Context context, BaseResp baseResp);

    void startScanner(String... scanType);

    void onResume(Context context);

    void onPause(Context context);

    void onStart(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onKillProcess(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
