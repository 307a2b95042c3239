package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * Stand-in for the QQ wallet pay SDK (not the real SDK): the QQ-wallet entry. No QQ wallet service is
 * reachable from this machine, so no order is ever paid through it.
 */
public interface IOpenApi {

    /** Whether mobile QQ is installed and can serve the named API ("pay"). */
    boolean isMobileQQSupportApi(String api);

    /** Hands a pay request to mobile QQ; false when it could not be handed over. */
    boolean execApi(PayApi api);
}
