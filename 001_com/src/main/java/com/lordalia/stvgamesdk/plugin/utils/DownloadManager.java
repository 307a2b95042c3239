/*
 * Downloads a file from a URL into a directory on a new background thread, then reports the saved
 * file or the error on the main thread. The single shared instance holds one callback, which is
 * read only when a result is delivered. A callback set after a download starts still receives its
 * result, and calling setCallback again replaces it for every download still running.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载一个 apk 到指定目录，完成或出错时在主线程回调。
 */
public class DownloadManager {

    public interface Callback {
        void onComplete(File filePath);

        void onError(Throwable throwable);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all downloads. When it is null, results are dropped.
     */
    private Callback callback;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * context is not used here. Each call starts its own thread and creates its own OkHttpClient.
     */
    public void download(final String url, Context context, final File dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String name = Uri.parse(url).getLastPathSegment();
                    // The file is named after the URL's last path segment, so ".../files/app.apk"
                    // is saved as app.apk. Without a segment the name is download.apk, and an
                    // existing file with the same name is overwritten.
                    File file = new File(dir, name == null || name.isEmpty() ? "download.apk" : name);
                    // The return value is ignored. If the directory cannot be created, opening the
                    // output stream fails and that error is posted.
                    dir.mkdirs();
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // A response that is not successful is closed and reported as an IOException
                    // carrying the status code, for example "HTTP 404".
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("download failed: HTTP " + response.code());
                    }
                    // The nested finally blocks close the file and then the response, even when
                    // copying fails.
                    try {
                        InputStream in = response.body().byteStream();
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            // The loop stops at the end of the stream, when read returns -1.
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        response.close();
                    }
                    // Reached only after the file has been fully written and closed.
                    post(file, null);
                } catch (Exception e) {
                    // Any failure, from building the request to writing the file, is delivered as
                    // onError with no file.
                    post(null, e);
                }
            }
        }).start();
    }

    private void post(final File file, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read on the main thread at the moment of delivery, not when the
                // download started.
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onComplete(file);
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
