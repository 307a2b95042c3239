package com.lordalia.stvgamesdk.plugin.net.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Turns a successful response into T on the network thread; the result or the failure is then
 * handed over on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
