/*
 * Sends form-encoded POST requests to the cloud game API and hands the results back through
 * callbacks. Every request goes through httpRequest, which adds headers built from the stored
 * Context and a connect timeout, so each public method only builds its parameter map and picks an
 * endpoint from ApiConstant. getCloudData and postExitQueue turn the raw string response into a
 * RequestCallback result. loadGameFull and loadNewGameUserConfig pass the caller's StringCallback
 * straight through.
 */
package com.lordalia.model;

import android.content.Context;
import android.util.Log;

import com.lordalia.contract.MainContract;
import com.lordalia.net.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.core.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.PostFormBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description: 首页
 */
public class MainModel implements MainContract.Model {
    /**
     * Used only to build request headers, so it must stay valid for as long as requests are made.
     */
    private Context mContext;

    public MainModel(Context mContext) {
        this.mContext = mContext;
    }

    public void getCloudData(Map<String, String> map, final RequestCallback<String> callback) {

        httpRequest(map, ApiConstant.CLOUD_START, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Network and HTTP failures reach the caller only as the exception message, which
                // Java allows to be null.
                callback.fail(e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                // Any body that arrives is reported as success without being inspected; parsing is
                // left to the caller.
                callback.success(response, "请求成功");
            }
        });
    }

    /**
     * 通用post请求
     */
    @Override
    public void httpRequest(Map<String, String> map, 
            String url, StringCallback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        // Headers are rebuilt on every call, so changes in ApiContext apply from the next request
        // on; 30 * 1000 gives a 30000 ms connect timeout.
        builder.params(map).headers(ApiContext.getHeaders(mContext)).build()
                .connTimeOut(30 * 1000).execute(callback);
    }


    /**
     * 获取云手机排队信息 在此回调中开启排队接口
     */
    public void loadGameFull(int appId, String channelId, String packName, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(appId));
        // The channel id is sent under the key thirdId.
        params.put("thirdId", channelId);
        params.put("packName", packName);
        LOG.CC("游戏爆满参数 params ： " + params);
        httpRequest(params, ApiConstant.LOAD_GAME_QUEUE_URL, callback);
    }


    /**
     * 退出排队上报接口
     */
    public void postExitQueue(Map<String, String> params, final RequestCallback<Boolean> callback) {
        httpRequest(params, ApiConstant.EXIT_QUEUE, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("sjy", "退出排队上报失败 = " + e.getMessage());
                callback.fail(e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    Log.e("sjy", "退出排队上报成功 = " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    int status = jsonObject.getInt("status");
                    // Both fields must match. A body such as {"code":200,"status":0} is reported
                    // as a failure, and a body missing either key makes getInt throw, which lands
                    // in the catch below.
                    if (code == 200 && status == 1) {
                        callback.success(true, "退出上报成功");
                    } else {
                        callback.fail("退出上报失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail(e.getMessage());
                }
            }
        });
    }

    /**
     * 新用户档位
     */
    public void loadNewGameUserConfig(int appId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(appId));
        httpRequest(params, ApiConstant.LOAD_NEW_GAME_USER_CONFIG, callback);
    }
}
