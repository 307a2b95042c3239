/*
 * Two levels: a code and a nested data object holding one available int. data is null when the
 * answer omits it, so reading getData().getAvailable() needs a null check.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 代金券状态的查询结果：code 200 时 data 为状态
 */
public class AvailableCouponBean {
    private int code;
    private AvailableCouponData data;

    public int getCode() {
        return code;
    }

    public AvailableCouponData getData() {
        return data;
    }

    public static class AvailableCouponData {
        private int available;

        public int getAvailable() {
            return available;
        }
    }
}
