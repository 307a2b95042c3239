/*
 * Activity that receives the messaging app's result intents, hands responses to SdkHelper, and
 * closes itself on every path once it has handled them.
 */
package com.lordalia.ysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.ysdk.business.SdkHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页（WXEntryActivity、WXPayEntryActivity 的父类）：把微信的返回结果交给插件（登录、分享、支付），然后关闭。
 */
public class WXBaseActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // If the API does not recognise the intent, nothing else will close this activity, so it
        // finishes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest result.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not processed; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        SdkHelper.requsetWxLoginInfo(this, baseResp);
        finish();
    }
}
