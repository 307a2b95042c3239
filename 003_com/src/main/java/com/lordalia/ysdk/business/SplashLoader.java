/*
 * Shows a splash image in a view and refreshes the cached image in the background. setImage reads
 * the last known image URL from the default shared preferences. If a non-empty file for that URL
 * exists under the splash directory, it decodes that file into the view; if no URL is stored yet,
 * it shows a bundled drawable instead. Every setImage call then runs obtainSplashInfo, which asks
 * the server for the current picture URL, and downloadImgAction saves that picture to the cache.
 * The subscriber then stores the new URL and deletes the previous file, so a changed image first
 * appears on a later call. setImage must run first, because it sets the preferences and current
 * URL that the subscriber reads.
 */
package com.lordalia.ysdk.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lordalia.analysis.security.Base64Coder;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.api.YTSSDKImpl;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.utils.ResourceUtil;
import com.lordalia.ysdk.utils.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 闪屏业务
 */
public class SplashLoader {

    /**
     * Used to read preferences, resources and the configuration; the first caller's context is
     * kept for the life of the singleton.
     */
    private Context context;
    /**
     * Stays null until setImage runs, which is why the subscriber checks it before writing.
     */
    private SharedPreferences defaultSharedPreferences;
    /**
     * URL read from preferences in setImage; the subscriber compares it with the server's URL to
     * decide whether to save the new one and delete the old file.
     */
    private String current_splash_img_url;
    /**
     * Cache directory, the caller's base path plus "/splash"; each image is stored there under the
     * Base64 encoding of its URL.
     */
    private final String path;
    private OkHttpClient mOkHttpClient;
    private static SplashLoader instance;

    /**
     * Receives the picture URL after downloadImgAction has already started its download, so the
     * URL is saved before the file is complete.
     */
    private Subscriber<String> obtainSplashInfoSubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {
            LOG.CC("obtain splash info onCompleted");
        }

        @Override
        public void onError(Throwable throwable) {
            // Reached when the server lists no SplashAd, returns an empty list, sends bad JSON or
            // the request fails; nothing is stored in that case.
            LOG.CC("obtain splash info -1:" + throwable.getMessage());
        }

        @Override
        public void onNext(String url) {
            LOG.CC("obtain splash info onNext-->" + url);
            // An unchanged URL keeps both the preference and the cached file as they are.
            if (!TextUtils.isEmpty(url) && !url.equals(current_splash_img_url)) {
                if (defaultSharedPreferences != null) {
                    defaultSharedPreferences.edit().putString("SPLASH_IMG_URL", url).apply();
                }
                // With no earlier URL there is no old file to remove.
                if (TextUtils.isEmpty(current_splash_img_url)) {
                    return;
                }
                // The old image is located by the same Base64 naming rule that setImage and
                // downloadImgAction use.
                File oldSplash = new File(new File(path), Base64Coder.encodeString(current_splash_img_url));
                if (oldSplash.exists()) {
                    oldSplash.delete();
                }
            }
        }
    };

    private SplashLoader(Context context, String futhPath) {
        this.mOkHttpClient = new OkHttpClient();
        this.path = futhPath + File.separator + "splash";
        this.context = context;
    }

    /**
     * Lazy singleton: the first call's context and path are kept, and the arguments of later calls
     * are ignored.
     */
    public static SplashLoader getInstance(Context context, String futhPath) {
        if (instance == null) {
            instance = new SplashLoader(context, futhPath);
        }
        return instance;
    }

    /**
     * Returns true only when a cached server image was decoded into the view; in every case a
     * background refresh is started.
     */
    public boolean setImage(View v, String gameId, String channel) {
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        current_splash_img_url = defaultSharedPreferences.getString("SPLASH_IMG_URL", null);
        LOG.CC("current_splash_img_url-->" + current_splash_img_url);
        // First run, or no URL saved yet: show a bundled image chosen by platform and orientation.
        if (TextUtils.isEmpty(current_splash_img_url)) {
            if (v instanceof ImageView) {
                // The box platform gets separate landscape and portrait drawables; other platforms
                // load one drawable through Glide.
                if (YTSSDKImpl.PLATFORM_BOX.equals(ChannelUtils.getPlatformWithAsset(v.getContext()))) {
                    if (ScreenUtil.isLandscapeOrientation(v.getContext())) {
                        int bgId = ResourceUtil.getDrableId(v.getContext(), "xiaoy_bg_box_h");
                        ((ImageView) v).setImageResource(bgId);
                    } else {
                        int bgId = ResourceUtil.getDrableId(v.getContext(), "xiaoy_bg_box_v");
                        ((ImageView) v).setImageResource(bgId);
                    }
                } else {
                    int splashId = ResourceUtil.getDrableId(v.getContext(), "xiaoy_bg");
                    Glide.with(v.getContext()).load(splashId).into((ImageView) v);
                }
            }
            obtainSplashInfo(gameId, channel);
            return false;
        }
        File imgDir = new File(path);
        File imgFile = new File(imgDir, Base64Coder.encodeString(current_splash_img_url));
        LOG.CC("imgFile-->" + imgFile.getAbsolutePath());
        LOG.CC("imgFile.exists()-->" + imgFile.exists());
        LOG.CC("imgFile.isFile()-->" + imgFile.isFile());
        LOG.CC("imgFile.length()-->" + imgFile.length());
        // A stored URL whose file is missing or empty, such as a placeholder whose download has
        // not finished, leaves the view unchanged and returns false.
        if (imgFile.exists() && imgFile.isFile() && imgFile.length() > 0) {
            long t = System.currentTimeMillis();
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            BitmapDrawable ad = new BitmapDrawable(null, bitmap);
            ((ImageView) v).setImageDrawable(ad);
            LOG.CC("设置服务器闪屏耗时-->" + (System.currentTimeMillis() - t));
            obtainSplashInfo(gameId, channel);
            return true;
        }
        // The refresh also runs when the file is absent, so downloadImgAction can fetch it again.
        obtainSplashInfo(gameId, channel);
        return false;
    }

    private void obtainSplashInfo(final String gameId, String channel) {
        LOG.CC("obtainSplashInfo");
        // Builds the query string; for example gameId "12", channel "c1" and portrait orientation
        // (1) give "?gameId=12&channel=c1&orientation=1", and an empty gameId becomes "gameId=3".
        StringBuilder stringBuilder = new StringBuilder(ApiConstant.netWorkConfig.splashInfoUrl());
        if (TextUtils.isEmpty(gameId)) {
            stringBuilder.append("?gameId=3");
        } else {
            stringBuilder.append("?gameId=");
            stringBuilder.append(gameId);
        }
        if (!TextUtils.isEmpty(channel)) {
            stringBuilder.append("&channel=");
            stringBuilder.append(channel);
        }
        stringBuilder.append("&orientation=");
        Configuration configuration = context.getResources().getConfiguration();
        stringBuilder.append(configuration.orientation);
        YTSSDKImpl sdk = (YTSSDKImpl) YTSSDK.getInstance();
        String platform = sdk.getPlatform();
        if (!TextUtils.isEmpty(platform)) {
            stringBuilder.append("&platform=");
            stringBuilder.append(platform);
        }
        final String url = stringBuilder.toString();
        // With subscribeOn, the call nearest the source decides the thread, so the request,
        // downloadImgAction and the subscriber all run on a new thread.
        obtainImgUrl(url)
                .doOnNext(downloadImgAction)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(obtainSplashInfoSubscriber);
    }

    /**
     * Emits at most one URL, the picUrl of the first "placards" item whose type is "SplashAd"
     * (compared ignoring case), and then returns without signalling completion.
     */
    private Observable<String> obtainImgUrl(final String url) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Request.Builder builder = new Request.Builder().url(url);
                Request request = builder.method("GET", null).build();
                LOG.CC("url:" + url);
                try {
                    // Blocking call, which is why it runs on the background thread.
                    String body = mOkHttpClient.newCall(request).execute().body().string();
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.has("status")) {
                                if ("success".equals(jsonObject.optString("status"))
                                        && jsonObject.has("placards")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("placards");
                                    int length = jsonArray.length();
                                    // A list with items but no SplashAd entry emits nothing and
                                    // ends in the error below.
                                    if (length > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject item = jsonArray.getJSONObject(i);
                                            if (item.has("type") && item.optString("type").equalsIgnoreCase("SplashAd")
                                                    && item.has("picUrl")) {
                                                subscriber.onNext(item.optString("picUrl"));
                                                return;
                                            }
                                        }
                                    } else {
                                        // No splash configured: remove cached images
                                        File imgDir = new File(path);
                                        // An empty list clears every cached file, so setImage
                                        // finds no image on its next call.
                                        if (imgDir.exists() && imgDir.isDirectory()) {
                                            for (File img : imgDir.listFiles()) {
                                                if (img.isFile()) {
                                                    // Each file is first renamed to a new name with a
                                                    // timestamp and then deleted under that name.
                                                    File tempFile = new File(imgDir, "temp_" + System.currentTimeMillis());
                                                    try {
                                                        tempFile.createNewFile();
                                                        img.renameTo(tempFile);
                                                        tempFile.delete();
                                                    } catch (IOException e) {
                                                        LOG.CC("obtain splash obtainImgUrl -1:" + e.getMessage());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            subscriber.onError(e);
                        }
                    }
                    // Reached whenever no URL was emitted, including the success-with-empty-list
                    // path.
                    subscriber.onError(new Exception("闪屏图片服务器没有配置"));
                } catch (IOException e) {
                    LOG.CC("obtain splash obtainImgUrl -1:" + e.getMessage());
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Runs in doOnNext on the request thread. It creates the directory and an empty placeholder,
     * then downloads asynchronously on OkHttp's thread. A URL whose non-empty file already exists
     * is not fetched again.
     */
    private Action1<String> downloadImgAction = new Action1<String>() {
        @Override
        public void call(String url) {
            // A URL that already has a non-empty file is skipped, so repeated calls with the same
            // URL download it only once.
            LOG.CC("loadSplashAction1 -- call-->" + url);
            File imgFile = new File(path, Base64Coder.encodeString(url));
            if (imgFile.exists() && imgFile.length() > 0) {
                return;
            }
            // Creates the splash directory on the first download.
            if (!imgFile.getParentFile().exists() || !imgFile.getParentFile().isDirectory()) {
                imgFile.getParentFile().mkdirs();
            }
            if (!imgFile.exists() || !imgFile.isFile()) {
                try {
                    // The empty placeholder makes the file exist at once; setImage ignores it
                    // because its length is zero.
                    imgFile.createNewFile();
                } catch (IOException e) {
                    LOG.CC("obtain splash downloadImgAction -1:" + e.getMessage());
                }
            }
            Request request = new Request.Builder().url(url).build();
            // Asynchronous, so this action returns before the picture is written.
            mOkHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    LOG.CC("文件下载报错：" + e.getMessage());
                    // Removing the placeholder lets a later call try again, because an existing
                    // non-empty file is what stops a download.
                    imgFile.delete();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    InputStream is = null;
                    // Copies the body in chunks of 2048 bytes.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        // A non-2xx status goes to the catch block, which deletes the placeholder
                        // just like a stream error.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        fos = new FileOutputStream(imgFile);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        LOG.CC("文件下载成功");
                    } catch (Exception e) {
                        // Failures are logged and the incomplete imgFile is removed.
                        LOG.CC("obtain splash downloadImgAction -1:" + e.getMessage());
                        LOG.CC("文件下载失败");
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        imgFile.delete();
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            });
        }
    };
}
