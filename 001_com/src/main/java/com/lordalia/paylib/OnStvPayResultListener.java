package com.lordalia.paylib;

/**
 * 支付结果回调
 */
public interface OnStvPayResultListener {

    /**
     * @param stvpaycode 0 成功，-1 失败，-2 取消
     * @param msg        结果信息
     */
    void onStvpayProcessor(int stvpaycode, String msg);
}
