/*
 * Builds a GET request: params gathered by params or addParams are appended to the URL's query in
 * map order, and the request is wrapped in a RequestCall.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.builder;

import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET with the params appended to the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    private Map<String, String> params;

    /**
     * Keeps the given map itself, so later addParams calls write into it.
     */
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // HttpUrl.get throws on a malformed URL; addQueryParameter encodes and appends each value,
        // so a name already in the URL appears twice.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(newRequestBuilder().url(urlBuilder.build()).get().build());
    }
}
