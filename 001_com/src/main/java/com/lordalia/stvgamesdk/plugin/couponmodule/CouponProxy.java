package com.lordalia.stvgamesdk.plugin.couponmodule;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckOrderStatus;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Links a payment made from the coupon mall back to the mall: the mall that is showing registers
 * itself, and after the payment the order is checked with the server and the mall reloads its
 * coupons.
 */
public class CouponProxy {
    private static final String TAG = "CouponProxy";
    private static final CouponProxy instance = new CouponProxy();
    private CouponMall couponMall;

    /**
     * A coupon mall screen that can reload its coupons.
     */
    public interface CouponMall {
        void refreshCoupons();
    }

    private CouponProxy() {
    }

    public static CouponProxy getInstance() {
        return instance;
    }

    /**
     * Set by a coupon mall when it shows, back to null when it closes.
     */
    public void setCouponMall(CouponMall couponMall) {
        this.couponMall = couponMall;
    }

    /**
     * @param orderNo the order the payment result names
     */
    public void checkOrderStatus(String orderNo) {
        Api.orderCallback(Launcher.activity, orderNo, new JsonCallback<CheckOrderStatus>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "orderCallback onError:" + e.getMessage());
            }

            @Override
            public void onResponse(CheckOrderStatus response) {
                LOG.i(TAG, "orderCallback:" + response);
                if (couponMall != null) {
                    couponMall.refreshCoupons();
                }
            }
        });
    }
}
