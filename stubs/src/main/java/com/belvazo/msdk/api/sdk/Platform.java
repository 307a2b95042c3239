package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.SQResultListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stand-in for the publisher SDK (MSDK) (not the real SDK): the base of a channel adapter. The
 * constructor starts the channel's init; login, pay and role calls go to the channel's hooks. A
 * pay places its order locally (no MSDK backend): the SQ order id is the game's order id and the
 * pay JSON carries the goodsId from pdata's "dpt".
 */
public abstract class Platform {
    private static final String TAG = "Platform";
    protected Context context;
    protected InitBean initBean;
    protected SQResultListener initListener;
    /** extra pay data of the channel, JSON */
    protected String pdata;
    /** true while a login is being verified by the backend */
    protected boolean upingData25g;

    public Platform(Context context, InitBean initBean, SQResultListener initListener) {
        this.context = context;
        this.initBean = initBean;
        this.initListener = initListener;
        initPlatform();
    }

    protected abstract void initPlatform();

    protected abstract void loginPlatform(SQResultListener loginListener);

    protected abstract void payPlatform(Context context, String order, String productId, String productName, String productDesc,
                                        String price, String userId, String serverId, String callBackUrl, int count, float amount,
                                        int type, String SQOrder, String SQPayJson, SQResultListener payListener);

    public void login(Context context, SQResultListener loginListener) {
        upingData25g = true;
        loginPlatform(loginListener);
    }

    public void changeAccount(Context context, SQResultListener loginListener) {
        upingData25g = true;
    }

    public void logout(Context context, SQResultListener listener) {
        Log.i(TAG, "logout");
    }

    public void pay(Context context, String order, String productId, String productName, String productDesc, String price,
                    String userId, String serverId, String callBackUrl, int count, float amount, int type,
                    SQResultListener payListener) {
        String goodsId = "";
        try {
            goodsId = new JSONObject(pdata).optString("dpt");
        } catch (Exception e) {
            Log.e(TAG, "pdata is not JSON: " + pdata);
        }
        HashMap<String, String> payJson = new HashMap<>();
        payJson.put("goodsId", goodsId);
        payPlatform(context, order, productId, productName, productDesc, price, userId, serverId, callBackUrl, count, amount,
                type, order, mapToJson(payJson), payListener);
    }

    public void creatRoleInfo(HashMap<String, String> gameData) {
        Log.i(TAG, "creatRoleInfo " + gameData);
    }

    public void submitRoleInfo(HashMap<String, String> gameData) {
        Log.i(TAG, "submitRoleInfo " + gameData);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Hands the verified login (token, gid, pid of the backend's answer) to the game. */
    protected void loginSuccessCallBack(String result, SQResultListener loginListener) {
        try {
            JSONObject answer = new JSONObject(result);
            Bundle bundle = new Bundle();
            bundle.putString("token", answer.optString("token"));
            bundle.putString("gid", answer.optString("gid"));
            bundle.putString("pid", answer.optString("pid"));
            loginListener.onSuccess(bundle);
        } catch (Exception e) {
            loginListener.onFailture(-1, String.valueOf(e));
        }
    }

    protected String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }
}
