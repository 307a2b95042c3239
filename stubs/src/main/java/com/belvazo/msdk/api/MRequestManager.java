/*
 * Runs a token check on a new thread: the JSON and the token (a null token goes as empty) are
 * form-encoded and posted to VERIFY_TOKEN, any status but 200 counts as failure, and the body or
 * the exception text reaches the callback through a main-looper Handler.
 */
package com.belvazo.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the publisher SDK (MSDK) (not the real SDK): its backend requests. A token
 * verification posts the request's JSON and the token to the MSDK backend (VERIFY_TOKEN; on this
 * machine the game-server stand-in answers it) and hands its answer or error to the callback on the
 * main thread.
 */
public class MRequestManager {
    public static final String VERIFY_TOKEN = "http://msdk.publisher.example/msdk/verifyToken";
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MRequestManager(Context context) {
    }

    public void verifyTokenRequst(final String json, final String token, final MRequestCallBack callBack, boolean showLoading) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = post(VERIFY_TOKEN, "data=" + URLEncoder.encode(json, "UTF-8")
                            + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onRequestSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onRequestError(String.valueOf(e));
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
