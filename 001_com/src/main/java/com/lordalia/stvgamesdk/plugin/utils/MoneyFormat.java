/*
 * Formats an amount with two decimals, half up; going through String.valueOf makes 2.675 give
 * 2.68.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.math.BigDecimal;

/**
 * 金额显示：保留两位小数，如 6 为 "6.00"
 */
public class MoneyFormat {

    public static String formatMoney(double money) {
        return new BigDecimal(String.valueOf(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
