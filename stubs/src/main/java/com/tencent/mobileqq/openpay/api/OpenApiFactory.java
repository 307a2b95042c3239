package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * Stand-in for the QQ wallet pay SDK (not the real SDK): makes the QQ-wallet entry for an app id. Mobile QQ
 * counts as present when its package is installed; the pay request itself is never carried out (there is
 * no wallet service here), so orders stay unpaid.
 */
public class OpenApiFactory {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static IOpenApi getInstance(final Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String api) {
                try {
                    context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                    return "pay".equals(api);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean execApi(PayApi api) {
                return false;
            }
        };
    }
}
