/*
 * Keeps a local resource bundle, described by gec.json in the app's files folder, in step with a
 * server, then hands the loaded files to the engine loader that the config names. checkGameConfig
 * gets the local version from getCurrentVersion and asks the server for a newer bundle. On a
 * positive reply it downloads the archive and unpacks it. Server replies and download outcomes
 * lead to checkComplete, which clears the isRunning guard, re-reads gec.json and dispatches on its
 * engine field. init must run first, since every path is built from the folder it records.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.bean.GecBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequest;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequestBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. gecBean carries the parsed config between getCurrentVersion,
 * checkComplete and getFilePath, and isRunning keeps a second check from starting while one is in
 * flight.
 */
public class GameConfigManager {
    private static final String TAGG = "GameConfigManager";
    private static GameConfigManager instance;
    /**
     * Absolute path of the internal files folder, set by init. gec.json, the downloaded archive
     * and every resource path are resolved against it.
     */
    private String apkFilesFolder;
    private GecBean gecBean;
    private boolean isRunning;
    private Context mContext;

    public static GameConfigManager getInstance() {
        if (instance == null)
            instance = new GameConfigManager();
        return instance;
    }

    public void init(Context context) {
        this.mContext = context;
        apkFilesFolder = context.getFilesDir().getAbsolutePath();
    }

    public void checkGameConfig() {
        // While a request or download is pending, a call only logs and returns. checkComplete
        // clears the flag.
        if (isRunning) {
            Log.i(TAGG, "正在检查配置文件中。。。");
            return;
        }

        // Returns before isRunning is set, so later calls are not blocked.
        if (CloudUtil.isStreamApp()) return;

        isRunning = true;
        final int appid = Launcher.mAppId;
        // An absent or incomplete local bundle reports 0 here, so the request carries verInt 0.
        final int verInt = getCurrentVersion();
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(appid));
        params.put("verInt", String.valueOf(verInt));
        params.put("channel", Launcher.mChannel);
        params.put("resType", String.valueOf(3));
        Api.checkNewVersion(params, new JsonCallback<CheckVersion>() {
            @Override
            public void onError(Exception e) {
                // A failed request still runs checkComplete, so the flag is reset and any bundle
                // already on disk is loaded.
                checkComplete();
            }

            @Override
            public void onResponse(CheckVersion response) {
                Log.i(TAGG, "" + response);
                downloadConfigFile(response);
            }
        });
    }

    /**
     * Gives the gec.json version only when the file parses and every listed resource exists under
     * the files folder; an empty list counts as complete. A missing file, a null parse result, a
     * null resFiles list, one absent resource or a caught exception gives 0. For example, version
     * 5 listing two files with one absent gives 0. It also stores the parse result in gecBean.
     */
    public int getCurrentVersion() {
        int currentVersion = 0;
        File configJson = new File(apkFilesFolder, "gec.json");
        if (configJson.exists()) {
            try {
                gecBean = GsonUtil.getInstance()
                        .json2Model(getJson(configJson.getAbsolutePath()), GecBean.class);
                if (gecBean != null) {
                    boolean fileIsMissing = false;
                    List<GecBean.ResFilesEntity> resFilesList = gecBean.getResFiles();
                    if (resFilesList != null) {
                        for (GecBean.ResFilesEntity entity : resFilesList) {
                            File res = new File(apkFilesFolder, entity.getPath());
                            if (!res.exists()) {
                                fileIsMissing = true;
                                break;
                            }
                        }
                    } else {
                        fileIsMissing = true;
                    }
                    if (fileIsMissing) {
                        currentVersion = 0;
                    } else {
                        currentVersion = gecBean.getVersion();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return currentVersion;
    }

    /**
     * Joins the lines with no separator, which JSON tolerates because line breaks there only
     * separate tokens. On a read error it returns what was read before the error.
     */
    private String getJson(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream is = new FileInputStream(filePath);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void downloadConfigFile(CheckVersion checkVersion) {
        if (checkVersion == null) {
            checkComplete();
            return;
        }
        // Only an isUpdate of exactly "Y" downloads anything. A null reply, any other flag or a
        // URL that decodes to empty goes straight to checkComplete.
        if ("Y".equals(checkVersion.getIsUpdate())) {
            String updateUrl = null;
            try {
                updateUrl = URLDecoder.decode(checkVersion.getUpdateUrl(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(updateUrl)) {
                // The archive is saved under the URL's last path segment, e.g. a URL ending in
                // /res/pack.zip is saved as pack.zip in the files folder.
                final String fileName = updateUrl.substring(updateUrl.lastIndexOf("/") + 1);
                DownloadRequestBuilder downloadRequestBuilder = PRDownloader.download(updateUrl, apkFilesFolder, fileName);
                DownloadRequest request = downloadRequestBuilder.build();
                request.setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        Log.i(TAGG, "progress:" + progress);
                    }
                });
                request.start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.i(TAGG, "onDownloadComplete");
                        File configFile = new File(apkFilesFolder, fileName);
                        try {
                            // The internal copy is the one gec.json and getFilePath resolve
                            // against afterwards.
                            ZipUtils.unzipFile(configFile, new File(apkFilesFolder));
                            File dataFile = mContext.getExternalFilesDir("");
                            if (dataFile != null) {
                                // Removes "files" from the external path to reach its parent, e.g.
                                // /storage/emulated/0/Android/data/<pkg>/files becomes
                                // /storage/emulated/0/Android/data/<pkg>/.
                                String sdCardExt = dataFile.getAbsolutePath().replace("files", "");
                                if (!TextUtils.isEmpty(sdCardExt)) {
                                    ZipUtils.unzipFile(configFile, new File(sdCardExt));
                                }
                            }
                        } catch (IOException e) {
                            // An unzip failure is only printed; checkComplete still runs and loads
                            // whatever gec.json is present.
                            e.printStackTrace();
                        }
                        checkComplete();
                    }

                    @Override
                    public void onError(com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error error) {
                        Log.i(TAGG, "onError" + error);
                        checkComplete();
                    }
                });
            } else {
                checkComplete();
            }
        } else {
            checkComplete();
        }
    }

    /**
     * Clears the flag first so a new check may start. It then re-reads gec.json, since a download
     * may have replaced it, and dispatches: engine 0 goes to cocosConfig, 1 to jsConfig and 2 to
     * unity3dConfig; any other value loads nothing.
     */
    private void checkComplete() {
        isRunning = false;
        File configJson = new File(apkFilesFolder, "gec.json");
        gecBean = GsonUtil.getInstance()
                .json2Model(getJson(configJson.getAbsolutePath()), GecBean.class);
        if (gecBean != null) {
            if (gecBean.getEngine() == 0) {
                cocosConfig();
            } else if (gecBean.getEngine() == 1) {
                jsConfig();
            } else if (gecBean.getEngine() == 2) {
                unity3dConfig();
            }
        }
    }

    /**
     * Looks up the TVControl resource and, if that file is on disk, passes its absolute path to
     * the static loadNativeImpl(String) found by reflection, then calls
     * PluginMessage.pushSoLibsName. A missing entry or file returns quietly. Any Throwable from
     * the lookup or the call is printed rather than thrown.
     */
    private void cocosConfig() {
        String filePath=getFilePath("TVControl");
        LOG.i(TAGG,"fileName:"+filePath);
        if (!TextUtils.isEmpty(filePath)) {
            File config =new File(filePath);
            if(!config.exists()) return;
            try {
                Class<?> cl = Class.forName("com.lordalia.ysdk.business.SdkHelper");
                Method method = cl.getMethod("loadNativeImpl", String.class);
                method.invoke(null, filePath);
                LOG.i(TAGG, "反射 调用加载成功");
                PluginMessage.pushSoLibsName();
                LOG.i(TAGG, "so 列表");
            } catch (Throwable e) {
                LOG.i(TAGG, "反射 调用加载成功");
                e.printStackTrace();
            }
        }
    }

    private void jsConfig() {

    }

    private void unity3dConfig() {
        GameEngine.getInstance().unitySendMessage("", "YTSUnityLoader", "LoadDll");
    }


    /**
     * Returns the files folder joined with the path of the first entry whose name matches exactly,
     * or null when the list is null or nothing matches. gecBean must be non-null, which
     * checkComplete checks before dispatching.
     */
    private String getFilePath(String name) {
        String filePath = null;
        List<GecBean.ResFilesEntity> resFilesList = gecBean.getResFiles();
        if (resFilesList != null) {
            for (GecBean.ResFilesEntity entity : resFilesList) {
                if (name.equals(entity.getName())) {
                    filePath = apkFilesFolder + File.separator + entity.getPath();
                    break;
                }
            }
        }
        return filePath;
    }
}
