/*
 * Pushes selected files and SharedPreferences values to another process over IPCServer, sending
 * each item only when it is first seen or has changed. init() hands one runnable to ThreadUtils.
 * Each run reads the CloudFileConfig from DatConfigManager, encodes each listed file as Base64 and
 * reads each listed preference as a string. It then compares each value against two static maps
 * that live as long as the process. Every send is an ApiEventMsg named "transmitFile" whose value
 * map GsonUtil turns into JSON, with isSp marking preference entries apart from file entries.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudFileConfig;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.FileUtil;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class FileBackupHelper {
    private static volatile FileBackupHelper mInstance;
    /**
     * Last Base64 content sent per configured path, keyed by the path as written in the config,
     * not by the role-prefixed path actually read.
     */
    private static Map<String, String> cacheFileValue = new ConcurrentHashMap<>();
    /**
     * Last preference value recorded per "name/key" entry; an empty first value is stored here
     * even though it is not sent.
     */
    private static Map<String, String> spCache = new ConcurrentHashMap<>();

    private FileBackupHelper() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static FileBackupHelper getInstance() {
        if (mInstance == null) {
            synchronized (FileBackupHelper.class) {
                if (mInstance == null) {
                    mInstance = new FileBackupHelper();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        // The runnable is passed with 60 * 1000 as both timing arguments, so nothing is sent until
        // its first run.
        ThreadUtils.getInstance().startTimer(new Runnable() {
            @Override
            public void run() {
                Logger.getLogger("sjy").info("开始文件备份到播流端");
                try {
                    CloudFileConfig cloudFileConfig = DatConfigManager.getInstance().getCloudFileConfig();
                    if (cloudFileConfig != null) {
                        List<String> filePaths = cloudFileConfig.getFilePath();
                        if (filePaths != null && filePaths.size() != 0) {
                            for (String filePath : filePaths) {
                                // The role id is read again for each path, so a role change
                                // between runs changes which file an underscore path maps to.
                                String roleId = CloudManager.init().getRoleId();
                                LOG.i("sjy","print role id = " + roleId);
                                String finalFilePath = filePath;
                                File file = new File(filePath);
                                // A file name starting with an underscore is a per-role template.
                                // With role id "1001", "/data/save/_slot.dat" is read from
                                // "/data/save/1001_slot.dat", while the message and cache keep
                                // "/data/save/_slot.dat".
                                if (file != null && file.getName().startsWith("_")) {
                                    finalFilePath = new File(file.getParent(), roleId + file.getName()).getAbsolutePath();
                                }

                                String fileToBase64 = FileUtil.fileToBase64(finalFilePath);
                                // An empty encoding sends nothing and leaves the cache as it was,
                                // so the last sent value stays the base for comparison.
                                if (!TextUtils.isEmpty(fileToBase64)) {
                                    if (cacheFileValue.containsKey(filePath)) {
                                        String cacheStr = cacheFileValue.get(filePath);
                                        if (fileToBase64.equals(cacheStr)) {
                                            LOG.i("sjy", "文件未发生变化,取消文件备份");
                                        } else {
                                            // The cache is updated before the send, so a send that
                                            // throws is not retried until the file content changes
                                            // again.
                                            cacheFileValue.put(filePath, fileToBase64);
                                            ApiEventMsg apiEventMsg = new ApiEventMsg("transmitFile");
                                            Map<String, Object> valueMap = new HashMap<>();
                                            valueMap.put("fullPath", filePath);
                                            valueMap.put("value", fileToBase64);
                                            valueMap.put("isSp", false);
                                            apiEventMsg.setValue(valueMap);
                                            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
                                            LOG.i("sjy", "文件内容发生变更,发送变更之后的文件");
                                        }
                                    } else {
                                        cacheFileValue.put(filePath, fileToBase64);
                                        ApiEventMsg apiEventMsg = new ApiEventMsg("transmitFile");
                                        Map<String, Object> valueMap = new HashMap<>();
                                        valueMap.put("fullPath", filePath);
                                        valueMap.put("value", fileToBase64);
                                        valueMap.put("isSp", false);
                                        apiEventMsg.setValue(valueMap);
                                        IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
                                        LOG.i("sjy", "首次发生备份文件");
                                    }
                                }
                            }
                        }
                        LOG.i("sjy", "spCache : " + spCache.toString());
                        List<CloudFileConfig.SpBean> sp = cloudFileConfig.getSp();
                        if (sp.size() != 0) {
                            for (CloudFileConfig.SpBean spBean : sp) {
                                String key = spBean.getKey();
                                // Preferences are read through Launcher.activity, which must be
                                // set before the first run. A null activity throws, and the outer
                                // catch ends that run.
                                SharedPreferences preferences = Launcher.activity.getSharedPreferences(spBean.getName(), Context.MODE_PRIVATE);
                                String spValue = "";
                                String valueType = spBean.getValueType();
                                String defaultValue = spBean.getDefaultValue();
                                LOG.i("sjy", "Boolean.getBoolean(defaultValue)) : " + defaultValue);
                                // Only the boolean and String types use the configured default,
                                // and Boolean.parseBoolean gives false for anything but "true" in
                                // any case. int, float and long fall back to 0, and an
                                // unrecognised valueType leaves spValue empty.
                                if ("boolean".equalsIgnoreCase(valueType)) {
                                    try {
                                        spValue = String.valueOf(preferences.getBoolean(key, Boolean.parseBoolean(defaultValue)));
                                    } catch (Exception e) {
                                        spValue = String.valueOf(preferences.getBoolean(key, false));
                                    }
                                } else if ("String".equalsIgnoreCase(valueType)) {
                                    spValue = preferences.getString(key, defaultValue);
                                } else if ("int".equalsIgnoreCase(valueType)) {
                                    spValue = String.valueOf(preferences.getInt(key, 0));
                                } else if ("float".equalsIgnoreCase(valueType)) {
                                    spValue = String.valueOf(preferences.getFloat(key, 0.0f));
                                } else if ("long".equalsIgnoreCase(valueType)) {
                                    spValue = String.valueOf(preferences.getLong(key, 0));
                                }

                                // Cached by preference file name and key, so equal keys in
                                // different preference files keep separate slots.
                                String cacheKey = spBean.getName() + "/" + key;
                                if (spCache.containsKey(cacheKey)) {
                                    String valueCache = spCache.get(cacheKey);
                                    if (spValue.equals(valueCache)) {
                                        LOG.i("sjy", "sp 文件保存的内容没有发生变更,取消发送");
                                    } else {
                                        spCache.put(cacheKey, spValue);
                                        ApiEventMsg apiEventMsg = new ApiEventMsg("transmitFile");
                                        Map<String, Object> valueMap = new HashMap<>();
                                        valueMap.put("key", key);
                                        valueMap.put("value", spValue);
                                        valueMap.put("valueType", valueType);
                                        valueMap.put("name", spBean.getName());
                                        valueMap.put("isSp", true);
                                        apiEventMsg.setValue(valueMap);
                                        IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
                                        LOG.i("sjy", "备份的sp文件内容发生变更,发生变更之后的sp文件内容 = " + spValue);
                                    }
                                } else {
                                    // On first sighting the value is cached whether or not it is
                                    // sent, and only a non-empty value goes out. A value that
                                    // starts empty and later becomes "abc" is therefore sent by
                                    // the change branch above. A later return to "" is also sent,
                                    // since that branch has no empty check.
                                    spCache.put(cacheKey, spValue);
                                    ApiEventMsg apiEventMsg = new ApiEventMsg("transmitFile");
                                    Map<String, Object> valueMap = new HashMap<>();
                                    valueMap.put("key", key);
                                    valueMap.put("value", spValue);
                                    valueMap.put("valueType", valueType);
                                    valueMap.put("name", spBean.getName());
                                    valueMap.put("isSp", true);
                                    apiEventMsg.setValue(valueMap);
                                    if (!TextUtils.isEmpty(spValue)) {
                                        IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
                                        LOG.i("sjy", "首次发送需要备份的sp 文件内容 = " + spValue);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // Catching Throwable stops a bad entry or a failed send from escaping the
                    // runnable; the rest of that run is skipped.
                    throwable.printStackTrace();
                }
            }
        }, 60 * 1000, 60 * 1000);

    }
}
