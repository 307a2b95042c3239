/*
 * Base for the request builders: T is the subclass itself, so url and headers return that type for
 * chaining, and each subclass's build starts from newRequestBuilder to get the headers.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.builder;

import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

/**
 * The url and headers every request kind shares.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Map<String, String> headers;

    public T url(String url) {
        this.url = url;
        // The unchecked cast holds as long as every subclass passes its own type as T, as
        // GetBuilder does.
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    protected Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    public abstract RequestCall build();
}
