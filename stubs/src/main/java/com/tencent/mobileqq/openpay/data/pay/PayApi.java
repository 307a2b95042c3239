package com.tencent.mobileqq.openpay.data.pay;

/**
 * Stand-in for the QQ wallet pay SDK (not the real SDK): one pay request, filled field by field.
 */
public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** True when every field the wallet needs is filled. */
    public boolean checkParams() {
        return notEmpty(appId) && notEmpty(serialNumber) && notEmpty(callbackScheme) && notEmpty(tokenId)
                && notEmpty(nonce) && timeStamp > 0 && notEmpty(bargainorId) && notEmpty(sig) && notEmpty(sigType);
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
