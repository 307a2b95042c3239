/*
 * Holds one finished OkHttp request and runs it on the client shared through OkHttpUtils,
 * optionally with a connect timeout of its own. buildCall creates the Call, and execute hands this
 * object and the callback to OkHttpUtils.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.request;

import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One built request, ready to run on the shared client.
 */
public class RequestCall {

    private final Request request;
    /**
     * The default of zero keeps the shared client's connect timeout.
     */
    private long connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Connect timeout in milliseconds for this request only.
     */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public Call buildCall() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // For a positive value a separate client is derived for this call only, so the shared
        // client's timeout is never changed. A value of zero or less skips this step.
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        return client.newCall(request);
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
