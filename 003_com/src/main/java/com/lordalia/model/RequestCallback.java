/*
 * Generic result callback: success carries parsed data plus a text, and fail carries only text.
 */
package com.lordalia.model;

/**
 * 网络请求结果回调。
 */
public interface RequestCallback<T> {

    void success(T data, String success);

    void fail(String fail);
}
