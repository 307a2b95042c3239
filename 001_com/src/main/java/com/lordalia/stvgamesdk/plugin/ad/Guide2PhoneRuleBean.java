/*
 * Reads the online parameter under KEY on every construction and parses it as JSON into four rule
 * fields. canShowQr builds a fresh instance, so it always reflects the config at call time.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导到手机端的规则，取自在线参数 "guide2Phone"：
 * {"isOpen":true,"backgroundUrl":"...","showQr":true,"qrUrl":"..."}。没有该参数时全部关闭。
 */
public class Guide2PhoneRuleBean {

    private static final String KEY = "guide2Phone";

    private boolean isOpen;
    private String backgroundUrl;
    private boolean showQr;
    private String qrUrl;

    public Guide2PhoneRuleBean() {
        String rule = OnlineConfigHelper.getInstance().getOnlineConfigParams(KEY);
        // A missing or empty config keeps the defaults: false flags and null strings.
        if (!TextUtils.isEmpty(rule)) {
            try {
                JSONObject json = new JSONObject(rule);
                // The opt getters never throw on absent keys: a missing boolean reads false and a
                // missing string reads as empty.
                isOpen = json.optBoolean("isOpen");
                backgroundUrl = json.optString("backgroundUrl");
                showQr = json.optBoolean("showQr");
                qrUrl = json.optString("qrUrl");
            } catch (JSONException e) {
                MyLOG.e("guide2Phone:" + e.getMessage());
            }
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public boolean isShowQr() {
        return showQr;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    /**
     * 规则允许显示手机端二维码且配置了二维码地址
     */
    public static boolean canShowQr() {
        Guide2PhoneRuleBean bean = new Guide2PhoneRuleBean();
        return bean.isShowQr() && !TextUtils.isEmpty(bean.getQrUrl());
    }
}
