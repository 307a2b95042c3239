/*
 * Builds a POST request whose body is the given parameters in form-encoded form, and wraps it in a
 * RequestCall that can then be run. Set the URL and the params first, then call build.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.builder;

import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

/**
 * POST with the params as an application/x-www-form-urlencoded body.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private Map<String, String> params;

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        // A null map still produces a POST, with an empty form body and no fields.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
        }
        // The params map is read only at this point, so changes made to it after build do not
        // affect the request.
        return new RequestCall(newRequestBuilder().url(url).post(form.build()).build());
    }
}
