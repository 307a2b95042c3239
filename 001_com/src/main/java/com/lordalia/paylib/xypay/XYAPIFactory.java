/*
 * Builds the balance-payment API. The returned object's sendReq posts the gateway order number and
 * the Y order number to the fund service through Api.orderNotifyJson, then reports the outcome
 * through the request's callback. The outcome depends only on which JsonCallback method runs.
 */
package com.lordalia.paylib.xypay;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.OrderNotify;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 创建 Y币支付接口：订单交给资金服务（fund/orderNotifyJson）用当前用户的余额支付
 */
public class XYAPIFactory {
    private static final String TAG = "XYAPI";

    public static IXYAPI createXYAPI(final Context context, String appId) {
        return new IXYAPI() {
            @Override
            public void sendReq(final XYReq req) {
                LOG.i(TAG, "sendReq orderNo:" + req.getOrderNo() + " exterOrderNo:" + req.getExterOrderNo());
                Api.orderNotifyJson(context, req.getOrderNo(), req.getExterOrderNo(), new JsonCallback<OrderNotify>() {
                    @Override
                    public void onResponse(OrderNotify response) {
                        // Any response counts as success. The OrderNotify body is not inspected,
                        // and the callback gets status 1 with the gateway order number.
                        req.getCallback().payCallback(1, req.getOrderNo());
                    }

                    @Override
                    public void onError(Exception e) {
                        // Reports status -1 with the exception's message, which can be null.
                        req.getCallback().payCallback(-1, e.getMessage());
                    }
                });
            }
        };
    }
}
