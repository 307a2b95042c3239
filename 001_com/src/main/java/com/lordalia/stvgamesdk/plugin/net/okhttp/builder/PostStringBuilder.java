/*
 * Builds a POST whose whole body is one string sent with the chosen media type, and wraps it in a
 * RequestCall that can then be run.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.builder;

import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST with the given text as the whole body, of the given media type.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // content and mediaType are read only here, so both setters must be called before build.
        // The request body is created from their values at this moment.
        return new RequestCall(newRequestBuilder().url(url).post(RequestBody.create(mediaType, content)).build());
    }
}
