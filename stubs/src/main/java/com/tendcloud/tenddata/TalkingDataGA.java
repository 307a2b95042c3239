package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the TalkingData game-analytics SDK (not the real SDK): it keeps what the program
 * reports (app id and channel, the player's account name and type, each charge request and whether
 * it succeeded) in memory and writes every report to the log. Nothing is sent anywhere.
 */
public class TalkingDataGA {

    private static final String TAG = "TalkingDataGA";

    private static String appId;
    private static String channel;
    private static String accountName;
    private static int accountType;
    /** order id -> "requested" or "success" */
    private static final Map<String, String> CHARGES = new LinkedHashMap<>();

    public static synchronized void init(Context context, String appId, String channel) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channel = channel;
        Log.i(TAG, "init appId=" + appId + " channel=" + channel);
    }

    public static synchronized void setAccountName(String name) {
        accountName = name;
        Log.i(TAG, "account name=" + name);
    }

    public static synchronized void setAccountType(int type) {
        accountType = type;
        Log.i(TAG, "account type=" + type);
    }

    public static synchronized void onChargeRequest(String orderId, String iapId, double amount, String currencyType,
                                                    double virtualAmount, String paymentType) {
        CHARGES.put(orderId, "requested");
        Log.i(TAG, "charge request order=" + orderId + " item=" + iapId + " amount=" + amount + " " + currencyType
                + " virtual=" + virtualAmount + " payment=" + paymentType + " account=" + accountName + "/" + accountType);
    }

    /** A success for an order that was never requested is logged and not recorded. */
    public static synchronized void onChargeSuccess(String orderId) {
        if (!CHARGES.containsKey(orderId)) {
            Log.w(TAG, "charge success for unknown order " + orderId);
            return;
        }
        CHARGES.put(orderId, "success");
        Log.i(TAG, "charge success order=" + orderId + " app=" + appId + " channel=" + channel);
    }
}
