/*
 * Read-only wrapper around the result map returned by a payment app's synchronous pay call. Its
 * three fields are copied once in the constructor.
 */
package com.lordalia.paylib.utils;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的同步返回：resultStatus（9000 为成功）、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // Map.get returns null for a missing key, so an absent field reads as null rather than an
        // empty string.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
