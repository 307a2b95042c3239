package com.chinaums.pppay.unify;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ChinaUMS UnionPay "unify pay" SDK (not the real SDK). There is no UnionPay service on
 * this machine: a request is logged and nothing is paid, so the order stays unpaid (the caller learns the
 * result by querying its own pay gateway).
 */
public class UnifyPayPlugin {
    private static final String TAG = "UnifyPayPlugin";

    public static UnifyPayPlugin getInstance(Activity activity) {
        return new UnifyPayPlugin();
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i(TAG, "no UnionPay service here, channel " + request.payChannel + ": order not paid");
    }
}
