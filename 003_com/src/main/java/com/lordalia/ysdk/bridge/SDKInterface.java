/*
 * Calls the plugin makes back into the host: login and third-party login results, exit, logout
 * outcome, payment result by index, analytics events and free-form messages.
 */
package com.lordalia.ysdk.bridge;

import java.util.Map;

/**
 * 插件回调宿主的接口（在 LaunchParameter.getOthers()[1] 中交给插件）。
 */
public interface SDKInterface {

    void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt);

    void onExit();

    void logoutSuccess();

    void logoutFailed();

    void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String userNickName);

    void thirdLoginComplete(boolean success);

    void payCallBack(int index, int result, String message);

    void onEventValue(String event, String value, Map<String, String> valueMap, int du);

    void onPluginMessage(String message);
}
