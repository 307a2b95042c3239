/*
 * Singleton that hands out the TV QR payment view. Every call returns the same PayViewDialogProxy
 * instance.
 */
package com.lordalia.paylib.pay;

/**
 * 获取电视扫码支付窗口
 */
public class PayViewFactory {
    private static final PayViewFactory INSTANCE = new PayViewFactory();

    private PayViewFactory() {
    }

    public static PayViewFactory getInstance() {
        return INSTANCE;
    }

    /**
     * 横竖屏两个窗口由代理按当前屏幕方向选用
     */
    public PayView getPayView() {
        // The proxy must have its dialogs injected before its display methods are used.
        return PayViewDialogProxy.getInstance();
    }
}
