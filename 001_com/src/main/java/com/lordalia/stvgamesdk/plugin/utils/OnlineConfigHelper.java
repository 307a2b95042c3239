/*
 * Holds a JSON object parsed from the online parameter text and answers lookups by key. Text that
 * fails to parse leaves an empty object, so every lookup then returns null.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线参数（dat 配置的 online_param）：一个 JSON 对象，按 key 取值。
 * 值是字符串时原样返回，是对象或数组时返回它的 JSON 文本。
 */
public class OnlineConfigHelper {

    private static final String TAG = "OnlineConfigHelper";

    private static OnlineConfigHelper instance;

    private JSONObject onlineParams = new JSONObject();

    public static synchronized OnlineConfigHelper getInstance() {
        if (instance == null) {
            instance = new OnlineConfigHelper();
        }
        return instance;
    }

    public void init(String onlineParam) {
        try {
            onlineParams = new JSONObject(onlineParam);
        } catch (JSONException e) {
            LOG.e(TAG, "online_param:" + e.getMessage());
            onlineParams = new JSONObject();
        }
    }

    /**
     * 没有该参数时返回 null
     */
    public String getOnlineConfigParams(String key) {
        // isNull is true both for a missing key and for JSON null, so both give null. optString
        // also turns numbers and booleans into text, e.g. 5 gives "5".
        if (onlineParams.isNull(key)) {
            return null;
        }
        return onlineParams.optString(key);
    }
}
