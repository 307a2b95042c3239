/*
 * An eagerly created singleton that shows a short toast using the application context held in
 * MyApplication.app, so callers need no Context of their own.
 */
package com.belvazo.msdk.apk.sdk;

import android.widget.Toast;

import com.belvazo.msdk.MyApplication;

public class ToastUtils {
    private static final ToastUtils ourInstance = new ToastUtils();

    public static ToastUtils getInstance() {
        return ourInstance;
    }

    private ToastUtils() {
    }

    public void show(String msg){
        Toast.makeText(MyApplication.app,msg,Toast.LENGTH_SHORT).show();
    }
}
