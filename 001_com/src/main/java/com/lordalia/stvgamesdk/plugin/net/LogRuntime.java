/*
 * Keeps the most recent HTTP log entries in memory in one process-wide instance and can export
 * them. addLog and getLogs share the instance's lock, and save serializes a snapshot to a
 * date-named JSON file, then opens it for viewing or sharing.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.ShareUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LogRuntime {

    private static final int MAX_COUNT = 40;

    private LinkedList<LogBean> logBeans = new LinkedList<>();

    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private LogRuntime() {

    }

    public static LogRuntime getInstance() {
        return LogHolder.INSTANCE;
    }

    /**
     * When 40 entries are held, the oldest is dropped first, so the 41st add evicts the first.
     * The HTTP log adds from the network threads while the log window copies on the main thread.
     */
    public synchronized void addLog(LogBean logBean) {
        if (logBeans.size() >= MAX_COUNT) {
            logBeans.pollFirst();
        }
        logBeans.add(logBean);
    }

    /**
     * Returns a copy so callers can iterate it while other threads keep adding.
     */
    public synchronized List<LogBean> getLogs() {
        return new ArrayList<>(logBeans);
    }

    /**
     * Writes the JSON through FileUtil, then points a File at xiaoy/log under external storage
     * with the same name; phones go through openFile, other devices through openFileByApp.
     */
    public void save() {
        String rootPath = Environment.getExternalStorageDirectory() + "/xiaoy/log/";
        String fileName = Util.getDateStr(new Date()) + ".json";
        String con = gson.toJson(getLogs());
        FileUtil.saveToSDCard(fileName, con);
        File shareFile = new File(rootPath, fileName);

        if (DensityUtil.isPhone(Launcher.activity)) {
            ShareUtil.openFile(Launcher.activity, shareFile);
        } else {
            ShareUtil.openFileByApp(Launcher.activity, shareFile);
        }
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    private static class LogHolder {
        private static LogRuntime INSTANCE = new LogRuntime();
    }

}
