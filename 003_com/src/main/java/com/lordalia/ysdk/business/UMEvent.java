/*
 * Static helpers that pass account details and payment events to TalkingData, and named events to
 * Umeng's MobclickAgent. onEventValue(context, event, valueString, valueMap, value) acts as a
 * dispatcher: it picks the plain, string, map or numeric Umeng call from which arguments are null,
 * and it treats -1 as "no value".
 */
package com.lordalia.ysdk.business;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.utils.DeviceState;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMEvent {

    public static void setTalkingDataAccount(Context context) {
    }

    public static void setTalkingDataAccountName(Context context, String name) {
        TalkingDataGA.setAccountName(name);
    }

    public static void setTalkingDataAccountType(Context context, int type) {
        TalkingDataGA.setAccountType(type);
    }

    /**
     * 下单时记录充值请求（TalkingData）
     */
    public static void setTDChargeRequest(String orderId, String iapId, double amount, String currencyType, double virtualAmount, String paymentType) {
        TalkingDataGA.onChargeRequest(orderId, iapId, amount, currencyType, virtualAmount, paymentType);
    }

    /**
     * 支付成功时记录充值成功（TalkingData）
     */
    public static void setTDChargeSuccess(String orderId) {
        TalkingDataGA.onChargeSuccess(orderId);
    }

    /**
     * 点击登录方式：事件 PROC_clickLogin，属性 Device（Phone/TV）与 LoginType
     */
    public static void umevent(Context context, Enum<?> loginType) {
        Map<String, String> map = new HashMap<>();
        // The Device property is "Phone" or "TV", based on DeviceState.
        map.put("Device", DeviceState.isPhoneDevice(context) ? "Phone" : "TV");
        map.put("LoginType", loginType.toString());
        onEvent(context, "PROC_clickLogin", map);
    }

    public static void onEventValue(Context context, String event, String valueString, Map<String, String> valueMap, int value) {
        LOG.CC("onEventValue key = " + event + " value=" + valueString + " map=" + valueMap + " du=" + value);
        // For example, ("e", null, map, 30) sends a numeric event with map and 30, and ("e", null,
        // null, -1) sends a plain event. A non-empty string together with a map, an empty string
        // with no map, or an empty event sends nothing.
        if (!TextUtils.isEmpty(event) && valueString == null && valueMap == null && value == -1) {
            onEvent(context, event);
        } else if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(valueString) && valueMap == null && value == -1) {
            onEvent(context, event, valueString);
        } else if (!TextUtils.isEmpty(event) && valueString == null && valueMap != null && value == -1) {
            onEvent(context, event, valueMap);
        } else if (!TextUtils.isEmpty(event) && valueString == null && valueMap != null && value != -1) {
            onEventValue(context, event, valueMap, value);
        }
    }

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, String key) {
        MobclickAgent.onEvent(context, event, key);
        new HashMap<>().put(event, key);
    }

    public static void onEvent(Context context, String event, Map<String, String> value) {
        MobclickAgent.onEvent(context, event, value);
    }

    /**
     * 数值事件（例如停留秒数），不带属性
     */
    public static void onEvent(Context context, String event, int value) {
        // Sends the number with an empty property map, since this is a numeric event with no
        // properties.
        onEventValue(context, event, new HashMap<String, String>(), value);
    }

    public static void onEventValue(Context context, String event, Map<String, String> valueMap, int value) {
        MobclickAgent.onEventValue(context, event, valueMap, value);
    }

    /**
     * Event names for SDK initialisation that callers pass to these helpers.
     */
    public static final String YSDK_init = "YSDK_init";
    public static final String YSDK_initSuccess = "YSDK_initSuccess";
    public static final String YSDK_initFail = "YSDK_initFail";
}
