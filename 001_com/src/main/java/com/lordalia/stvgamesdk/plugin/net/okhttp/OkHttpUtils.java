package com.lordalia.stvgamesdk.plugin.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.GetBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.PostFormBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.PostStringBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.Callback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The project's copy of okhttputils, on okhttp3: builders for GET, form POST and string POST
 * requests that run asynchronously and hand their result to a {@link Callback} on the main thread.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    /**
     * Only the first client given (or a default one, if a request comes first) is used for the
     * rest of the process.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * A failed call, a non-2xx status and an exception while parsing the body all reach onError;
     * otherwise the parsed body reaches onResponse.
     */
    public <T> void execute(RequestCall requestCall, final Callback<T> callback) {
        final int id = 0;
        requestCall.buildCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                        return;
                    }
                    T result = callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(result, callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private <T> void sendFailResultCallback(final Call call, final Exception e, final Callback<T> callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    private <T> void sendSuccessResultCallback(final T result, final Callback<T> callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, id);
            }
        });
    }
}
