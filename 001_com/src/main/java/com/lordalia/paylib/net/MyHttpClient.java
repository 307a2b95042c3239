/*
 * Apache HttpClient subclass with fixed connect and socket timeouts. newInstance is the only way
 * to create one, because the constructor is private.
 */
package com.lordalia.paylib.net;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * ApiTask 使用的 HTTP 客户端：连接和读取均有超时
 */
public class MyHttpClient extends DefaultHttpClient {
    /**
     * Values are in milliseconds: 15000 ms for the connection and 30000 ms of read inactivity
     * before the request fails.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int SO_TIMEOUT = 30 * 1000;

    private MyHttpClient(HttpParams params) {
        super(params);
    }

    /**
     * Each call builds a fresh client with its own parameter set.
     */
    public static MyHttpClient newInstance(Context context) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        return new MyHttpClient(params);
    }
}
