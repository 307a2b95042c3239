/*
 * Chooses which cloud presenter the app uses. initPresenter posts app, channel and device details
 * to the init-config endpoint, and the reply's startThird value decides the presenter: hwy gives a
 * HuaWeiPresenter and anything else a PrivilinPresenter. The chosen type is saved as sdkType in
 * preferences and reported through OnInitCallback. The shared instance keeps the presenter and
 * package name, so getPresenter returns null until the asynchronous reply or error has been
 * handled. A network error, a non-200 reply, an empty startThird or a parse failure all fall back
 * to hmy with PrivilinPresenter.
 */
package com.lordalia.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.eldero.cas.manager.CloudAppManager;
import com.lordalia.model.Initconfig;
import com.lordalia.utils.Tool;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.core.ApiContext;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PresenterFactory {
    /**
     * Static and replaced on every getInstance call, so pending callbacks and later calls all use
     * the context passed most recently.
     */
    private static Context context;
    private static PresenterFactory mInstance;
    private HomePresenter presenter;
    private boolean isHWSdk = false;
    private String packageName;

    private PresenterFactory() {
    }

    /**
     * Returns the same instance on every call after the first, but overwrites the shared context
     * each time.
     */
    public static PresenterFactory getInstance(Context ctx) {
        context = ctx;
        if (mInstance == null) {
            mInstance = new PresenterFactory();
        }
        return mInstance;
    }

    public void initPresenter(final OnInitCallback onInitCallback) {
        String appId = String.valueOf(ApiConstant.getAppid(context));
        String channel = ChannelUtils.getChannelWithAsset(context);
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("packageType", CloudUtil.getCloudType());
        params.put("deviceModel", Tool.getSystemModel());
        params.put("tvBrand", Tool.getDeviceBrand());
        params.put("version", Tool.getSystemVersion());
        params.put("cpu", Tool.getCPUName());
        params.put("cpuCoreNum", Tool.getCpuCount() + "");
        params.put("ram", Tool.getRam(context));
        params.put("maxBasicFrequency", Tool.getCPUMaxFreqMHz());
        LOG.i("sjy", "init config params : " + params.toString());
        // The request is asynchronous: the method returns, and the log line after this call runs,
        // before presenter is set.
        OkHttpUtils.post()
                .url(com.lordalia.net.ApiConstant.INIT_CONFIG)
                .params(params)
                .headers(ApiContext.getHeaders(context))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On a network error, packageName becomes this app's own package rather than a
                // value from the server.
                PreferenceUitl.getInstance(context).saveString("sdkType", "hmy");
                presenter = new PrivilinPresenter(context);
                onInitCallback.onInitSDK("hmy");
                packageName = context.getPackageName();
                Log.e("sjy", "get init config has exception = " + e.getMessage());
            }

            @Override
            public void onResponse(String result, int i) {
                try {
                    Log.d("sjy", "print init config = " + result);
                    Initconfig initconfig = JSON.parseObject(result, Initconfig.class);
                    // Only code 200 together with status 1 reads the data block; any other reply
                    // takes the hmy fallback and leaves packageName unchanged.
                    if (initconfig.getCode() == 200 && initconfig.getStatus() == 1) {
                        String decodeType = initconfig.getData().getDecodeType();
                        String startThird = initconfig.getData().getStartThird();
                        packageName = initconfig.getData().getPackageName();
                        // A non-empty decodeType is parsed to an integer before the native
                        // libraries load; a non-numeric value throws, and the catch then falls
                        // back to hmy.
                        if (!TextUtils.isEmpty(decodeType)) {
                            CloudAppManager.getInstance().setDecodeType(Integer.valueOf(decodeType));
                            CloudAppManager.getInstance().systemLoadLibrary();
                        }
                        if (!TextUtils.isEmpty(startThird)) {
                            // Only hwy sets isHWSdk; hmy and any unknown value both create a
                            // PrivilinPresenter, but the raw startThird is still saved and
                            // reported.
                            if ("hwy".equals(startThird)) {
                                presenter = new HuaWeiPresenter(context);
                                isHWSdk = true;
                            } else if ("hmy".equals(startThird)) {
                                presenter = new PrivilinPresenter(context);
                            } else {
                                presenter = new PrivilinPresenter(context);
                            }
                            PreferenceUitl.getInstance(context).saveString("sdkType", startThird);
                            onInitCallback.onInitSDK(startThird);
                        } else {
                            PreferenceUitl.getInstance(context).saveString("sdkType", "hmy");
                            presenter = new PrivilinPresenter(context);
                            onInitCallback.onInitSDK("hmy");
                        }
                    } else {
                        PreferenceUitl.getInstance(context).saveString("sdkType", "hmy");
                        presenter = new PrivilinPresenter(context);
                        onInitCallback.onInitSDK("hmy");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    PreferenceUitl.getInstance(context).saveString("sdkType", "hmy");
                    presenter = new PrivilinPresenter(context);
                    onInitCallback.onInitSDK("hmy");
                    LOG.e("sjy", "init config parse has exception = " + e.getMessage());
                }
            }
        });

        Log.d("sjy", "\u6253\u5370\u83b7\u53d6\u521d\u59cb\u5316\u914d\u7f6e\u53c2\u6570 = " + params.toString());

    }

    /**
     * Null until the init-config request has completed with a reply or an error.
     */
    public HomePresenter getPresenter() {
        return presenter;
    }

    /**
     * 获取启动华为云或海马云的包名
     *
     * @return 包名
     */
    String getPackageName() {
        // Falls back to a fixed package when no successful reply set one; after a network error it
        // holds this app's package instead.
        if (packageName == null)
            return "com.xy51.qhjx.sy";
        return packageName;
    }

    /**
     * 判断是不是华为初始化SDK
     *
     * @return true 华为SDK
     */
    boolean isHWSdk() {
        // False until an hwy reply arrives and never set back to false, since the instance is
        // shared.
        return isHWSdk;
    }

    /**
     * Receives the sdkType just saved to preferences, called after presenter has been assigned.
     */
    public interface OnInitCallback {
        void onInitSDK(String sdkType);
    }
}
