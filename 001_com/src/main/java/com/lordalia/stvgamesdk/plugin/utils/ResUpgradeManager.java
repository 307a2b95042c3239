/*
 * Checks the server for newer game resources, picks the sub-package that fits the device's free
 * storage, downloads each resource archive in turn and unzips it into the resource directory.
 * Progress for each resource is stored in a local database, keyed by group id and MD5, so an
 * interrupted upgrade can resume. Control runs from checkUpdate to the network check and the space
 * check, then through getDownloadRes, downloadResFile and unzipResFile in a loop until the queue
 * is empty, and ends in unzipComplete. All steps share the singleton's fields. isRunning guards
 * against re-entry, and model holds the last work mode sent to listeners. init must run before
 * checkUpdate or listener registration, because it sets the paths and creates the listener list.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.bean.GameResVersion;
import com.lordalia.stvgamesdk.plugin.bean.ResListsEntity;
import com.lordalia.stvgamesdk.plugin.bean.ResRootPath;
import com.lordalia.stvgamesdk.plugin.bean.ResUpgradeCache;
import com.lordalia.stvgamesdk.plugin.bean.SubPackListEntity;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequest;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequestBuilder;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.ResUpgradeWindow;
import com.lordalia.ysdk.utils.DeviceState;
import com.xy51.litepal.LitePal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One upgrade run at a time is tracked in these instance fields. Listener callbacks are mostly
 * posted to the UI thread of the Activity given to init.
 */
public class ResUpgradeManager {

    /**
     * Size of the copy buffer used for each extracted zip entry.
     */
    private static final int BUFFER_LEN = 8192;
    private static final String TAGR = "ResUpgrade";
    private static final String TIMER_KEY = "TimerKey";
    /**
     * Work-mode codes sent through onWorkModelChanged or onComplete. isDownloading and isUnziping
     * compare them against the field model.
     */
    public static final int MODEL_DOWNLOADING = 0;
    public static final int MODEL_UNZIPING = 1;
    public static final int MODEL_DOWNLOAD_ERROR = 2;
    public static final int MODEL_UNZIP_ERROR = 3;
    public static final int MODEL_NOT_ENOUGH_SPACE = 4;
    public static final int MODEL_UNZIPING_COMPLETE = 5;
    public static final int MODEL_IS_NEW_VERSION = 6;
    public static final int MODEL_UNZIPING_COMPLETE_NORMAL = 7;
    private static final String TAG = TAGR;

    private static ResUpgradeManager instance;
    private Activity mContext;
    /**
     * Queue of resources still to process for the chosen sub-package. getDownloadRes takes items
     * from its head, and when it is empty the upgrade is finished.
     */
    private LinkedList<ResListsEntity> resLists;
    /**
     * Stays null on the single-URL path, so database status updates and progress reports become
     * no-ops there.
     */
    private SubPackListEntity suitableSubPack = null;
    private ResListsEntity currentResItem;
    private ResUpgradeWindow resUpgradeWindow;

    /**
     * Compared against REGISTER_MAX in checkNewUser. A value of 0 always takes the dialog path.
     */
    private int registerDistance;
    private ResUpgradeCache resUpgradeCache;
    private GameResVersion resVersion;
    private File apkFiles;
    private LoadingView loadingView;
    private CheckVersion mCheckVersion;

    /**
     * Limit for the persisted tick counter. startTimer schedules one tick per 1000 units of the
     * runtime timer.
     */
    public static final int COUNT_DOWN_MAX = 600;
    public static final int REGISTER_MAX = 300;
    private RunnableScheduledFuture<?> scheduledFuture;
    /**
     * Tick count read back from preferences on each timer tick, before it is incremented.
     */
    private int current;

    /**
     * Entry count of the archive being extracted and the number of entries done so far, used for
     * unzip progress.
     */
    private int zipEntriesSizes;
    private int currentEntriesIndex;
    private OnCheckListener onCheckListener;
    private File zipFile;
    private String apkFilesPath;
    /**
     * Starts at -1, which is the value replayed to listeners that register before anything has
     * been reported.
     */
    private int model = -1;
    private List<OnResUpgradeListener> onResUpgradeListeners;
    private ResRootPath resRootPath;
    /**
     * Set to true when a check starts and cleared by reset(). While it is true, checkUpdate
     * returns at once.
     */
    private boolean isRunning;
    /**
     * True when the upgrade dialog is shown and false for silent background download. It selects
     * which analytics event names are sent.
     */
    private boolean isForce;
    /**
     * Counts automatic download retries after an error. It is reset to zero in
     * updateCompleteStatus.
     */
    private int retryTimes;
    /**
     * Time of the last dispatched download progress, used to throttle updates to about one every
     * 500 ms.
     */
    private long currentTime;

    public void setRegisterDistance(int registerDistance) {
        this.registerDistance = registerDistance;
    }

    public interface OnResUpgradeListener {
        void onDownloadProgress(long current, long total);

        void onUnzipProgress(int current, int total);

        void onComplete(int code);

        void onWorkModelChanged(int model);
    }

    public interface OnCheckListener {
        void onComplete();
    }

    /**
     * Matched against the appid string from DatConfigManager. A match always forces the dialog
     * instead of a silent download.
     */
    private String[] forceShowIds = {"198128"};

    /**
     * Matched against Launcher.mAppId. Listed apps never download silently and finish with
     * MODEL_UNZIPING_COMPLETE instead of the normal completion code.
     */
    private String[] restart = {"198128", "178266", "184894", "120926"};


    /**
     * Created lazily on first call, and the same instance is returned afterwards.
     */
    public static ResUpgradeManager getInstance() {
        return instance == null ? instance = new ResUpgradeManager() : instance;
    }

    private ResUpgradeManager() {
    }

    /**
     * Uses the ResRootPath unzip location only if setResRootPath was called before init; otherwise
     * it uses the app's internal files directory. Each call replaces the listener list, so
     * listeners registered earlier are dropped.
     */
    public void init(Activity context) {
        this.mContext = context;
        if (resRootPath != null) {
            apkFilesPath = resRootPath.getResUnZipToPath();
            apkFiles = new File(apkFilesPath);
        } else {
            apkFilesPath = context.getFilesDir().getAbsolutePath();
            apkFiles = new File(apkFilesPath);
        }
        LOG.i(TAGR, "apkFilesPath:" + apkFilesPath);
        onResUpgradeListeners = new ArrayList<>();
    }

    public void setResRootPath(ResRootPath resRootPath) {
        this.resRootPath = resRootPath;
        LOG.i(TAGR, "resRootPath:" + this.resRootPath);
    }

    /**
     * 分包检查更新
     */
    public void checkUpdate() {
        if (isRunning) {
            LOG.i(TAGR, "updating .....");
            return;
        }

        // Stream, cloud or non-sub-package builds skip the check entirely, but still release the
        // caller through onCheckComplete.
        if (CloudUtil.isStreamApp() || CloudUtil.isCloud() || !CloudUtil.isSubPackage()) {
            LOG.i(TAGR, "stream app | cloud or unsubpackage no need check 播流包、云包和非分包不需要升级资源。。。");
            onCheckComplete();
            return;
        }

        showLoadingView();
        // Set before the network request, so repeated calls while the request is in flight return
        // early.
        isRunning = true;
        onWorkModelChanged(MODEL_DOWNLOADING);

        // With no cache or a finished one, a fresh cache is used. With an unfinished upgrade,
        // res.json is deleted so getCurrentVersion reports 0 and the full resource list is
        // requested again.
        resUpgradeCache = ResUpgradeCache.getCache();
        if (resUpgradeCache == null || resUpgradeCache.isUpgradeComplete()) {
            resUpgradeCache = new ResUpgradeCache();
        } else {
            File configJson = new File(apkFilesPath, "res.json");
            if (configJson.exists()) {
                configJson.delete();
            }
        }

        int appid = Launcher.mAppId;
        // Comes from res.json, or is 0 when that file is missing or unreadable.
        int verInt = getCurrentVersion();

        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(appid));
        params.put("verInt", String.valueOf(verInt));
        params.put("channel", Launcher.mChannel);
        params.put("resType", String.valueOf(5));
        params.put("resourceVer", String.valueOf(CloudUtil.getResVersion()));
        LOG.i(TAGR, "资源更新参数：" + params);
        Api.checkNewVersion(params, new JsonCallback<CheckVersion>() {


            @Override
            public void onError(Exception e) {
                LOG.i(TAGR, "check res new version error：" + e.getMessage());
                // A failed check ends the run and lets startup continue without upgrading.
                reset();
                onCheckComplete();
                dismissLoadingView();
            }

            @Override
            public void onResponse(CheckVersion checkVersion) {
                LOG.i(TAGR, "resource version info : " + checkVersion + "");
                dismissLoadingView();
                if (checkVersion != null) {
                    mCheckVersion = checkVersion;

                    if ("Y".equals(checkVersion.getIsUpdate())) {//需要升级资源
                        // Legacy single-URL path: if the archive named after the URL's last
                        // segment already exists, the old path is used and downloadResFile goes
                        // straight to unzipping. For example, ".../x/res.zip" gives "res.zip",
                        // with partial file "res.zip.temp". Otherwise, when sub-packages exist,
                        // the stale partial file is deleted.
                        String oldUrl = checkVersion.getUpdateUrl();

                        //老逻辑
                        boolean useOldUpgrade = false;
                        if (!TextUtils.isEmpty(oldUrl)) {
                            try {
                                // If decoding fails, the undecoded URL is kept.
                                oldUrl = URLDecoder.decode(oldUrl, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // With no "/" in the URL, lastIndexOf gives -1, so the whole string
                            // becomes the file name.
                            String fileName = oldUrl.substring(oldUrl.lastIndexOf("/") + 1);
                            String tempPath = apkFilesPath + File.separator + fileName + ".temp";
                            LOG.i(TAGR, "tempPath:" + tempPath);
                            File fileTemp = new File(tempPath);
                            File fileOld = new File(apkFilesPath, fileName);
                            LOG.i(TAGR, "fileOld path:" + fileOld.getAbsolutePath() + " exit:" + fileOld.exists());
                            if (fileOld.exists()) {
                                useOldUpgrade = true;
                            } else if (mCheckVersion.getSubPackList() != null
                                    && mCheckVersion.getSubPackList().size() > 0) {
                                if (fileTemp.exists()) {
                                    long start = System.currentTimeMillis();
                                    fileTemp.delete();
                                    LOG.i(TAGR, "tempDelete:" + (System.currentTimeMillis() - start));
                                }
                            }
                        }

                        List<SubPackListEntity> subPackListEntities = mCheckVersion.getSubPackList();//分包升级
                        if (subPackListEntities != null && subPackListEntities.size() > 0 && !useOldUpgrade) {
                            //首先按空间降序排列
                            Collections.sort(subPackListEntities, new Comparator<SubPackListEntity>() {
                                @Override
                                public int compare(SubPackListEntity o1, SubPackListEntity o2) {
                                    // The negated difference puts the largest minSpace first.
                                    return -(o1.getMinSpace() - o2.getMinSpace());
                                }
                            });

                            // Picks the first, and therefore largest, package whose minSpace is
                            // below the available space. For example, with packs of 3000, 1500 and
                            // 800 and 2000 available, 3000 fails and 1500 is chosen.
                            for (SubPackListEntity subPackListEntity : subPackListEntities) {
                                long minSpace = subPackListEntity.getMinSpace();
                                long availbaleSpace = DeviceState.getAvailableSpace();
                                LOG.i(TAG, "minSpace :" + minSpace + " availbaleSpace:" + availbaleSpace);
                                //找到合适的资源
                                if (availbaleSpace > minSpace) {
                                    suitableSubPack = subPackListEntity;
                                    LOG.i(TAGR, "找到合适的资源：" + subPackListEntity);
                                    break;
                                }
                            }
                            //如果没有找到，就取最后一条
                            if (suitableSubPack == null) {
                                // After the sort, the last entry has the smallest space
                                // requirement.
                                suitableSubPack = subPackListEntities.get(subPackListEntities.size() - 1);
                                LOG.i(TAGR, "没有找到合适的资源，取最后一条：" + String.valueOf(suitableSubPack));
                            }
                            if (suitableSubPack != null) {
                                // Persisting the chosen id and the incomplete flag lets the next
                                // launch recognise an unfinished upgrade and drop res.json.
                                resUpgradeCache.setCurrentId(suitableSubPack.getId());
                                resUpgradeCache.setUpgradeComplete(false);
                                ResUpgradeCache.saveCache(resUpgradeCache);
                            }
                            //空间不够的情况下直接弹窗
                            if (!isSpaceEnough(suitableSubPack)) {
                                // isSpaceEnough has already ended the run, notified listeners,
                                // released the caller and shown the dialog.
                                return;
                            }
                            // This is the sub-package's own list. getDownloadRes removes items
                            // from it, and reportDownload derives the done count from its
                            // remaining size.
                            resLists = suitableSubPack.getResLists();
                            if (resLists != null && resLists.size() > 0) {//新版本
                                // saveAll must run before getDownloadRes, which reads each item's
                                // database row by group and MD5.
                                saveAll();
                                checkNewUser();
                                getDownloadRes();
                            } else {
                                reset();
                                onCheckComplete();
                                onWorkModelChanged(MODEL_DOWNLOAD_ERROR);
                            }

                        } else {//老版本升级
                            LOG.i(TAGR, "老版本升级");
                            String updateUrl = null;
                            try {
                                updateUrl = URLDecoder.decode(checkVersion.getUpdateUrl(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(updateUrl)) {
                                // With no sub-package chosen, isSpaceEnough falls back to its
                                // fixed per-appid thresholds.
                                boolean isSpaceEnough = isSpaceEnough(suitableSubPack);//空间不够的情况下直接弹窗
                                if (isSpaceEnough) {
                                    checkNewUser();
                                    downloadResFile(updateUrl);
                                }
                            } else {
                                reset();
                                onCheckComplete();
                                onWorkModelChanged(MODEL_DOWNLOAD_ERROR);
                            }
                        }
                    } else {
                        //不需要升级
                        updateCompleteStatus(MODEL_IS_NEW_VERSION);
                        // listeners receive onComplete(MODEL_IS_NEW_VERSION) on the UI thread, and
                        // the caller continues.
                        onCheckComplete();
                    }
                } else {
                    reset();
                    onCheckComplete();
                    onWorkModelChanged(MODEL_DOWNLOAD_ERROR);
                }
            }
        });
    }

    /**
     * 每次下载升级资源前先保存所有的准备开始的下载项
     */
    private void saveAll() {
        // Inserts only the resources not already stored for this group and MD5, so rows from an
        // earlier run keep their download and unzip status. Any exception is swallowed.
        try {
            if (resLists != null) {
                for (ResListsEntity r : resLists) {
                    ResListsEntity cache = getResByGroupIdAndMd5(suitableSubPack.getId(), r.getResMd5());
                    LOG.i(TAGR, "saveAll:" + cache);
                    if (cache == null) {
                        r.setGroupId(suitableSubPack.getId());
                        r.save();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 从数据库中获取当前资源的缓存
     */
    private ResListsEntity getResCache() {
        // Returns null when no sub-package or no current item is set, which makes status changes
        // no-ops on the single-URL path.
        ResListsEntity r = null;
        if (suitableSubPack != null && currentResItem != null) {
            r = getResByGroupIdAndMd5(suitableSubPack.getId(), currentResItem.getResMd5());
        }
        return r;
    }

    private ResListsEntity getResByGroupIdAndMd5(int groupId, String resMd5) {
        ResListsEntity r = null;
        // If several rows match, the first one is used.
        List<ResListsEntity> resList = LitePal.where("groupid = ? AND resmd5 = ?", String.valueOf(groupId), resMd5).find(ResListsEntity.class);
        if (resList != null && resList.size() > 0) {
            r = resList.get(0);
            LOG.i(TAGR, "getResCache:" + r);
        }
        return r;
    }

    /**
     * Estimates how much of the group is already on disk. Finished items count by their declared
     * size string, and items still downloading count by the size of their partial file. For
     * example, "120MB" adds 120, and a 52,428,800-byte temp file adds 50. Size strings that cannot
     * be parsed are skipped.
     */
    private int getDownloadedSize() {
        int size = 0;
        if (suitableSubPack != null) {
            List<ResListsEntity> resList = getResByGroup(suitableSubPack.getId());
            for (ResListsEntity r : resList) {
                // 2：下载完成
                if (r.getDownloadStatus() == 2) {
                    String resSize = r.getResSize();
                    try {
                        if (resSize.contains("MB")) {
                            resSize = resSize.replace("MB", "");
                        }
                        float f = Float.valueOf(resSize);
                        // The cast drops the fraction, so "12.7MB" adds 12.
                        size = size + (int) f;
                    } catch (NumberFormatException e) {
                    }

                }
                // 1：下载中
                if (r.getDownloadStatus() == 1) {
                    String resUrl = r.getResUrl();
                    try {
                        String u = URLDecoder.decode(resUrl, "UTF-8");
                        // Uses the same "<name>.temp" partial file name that checkUpdate deletes.
                        String fileName = u.substring(u.lastIndexOf("/") + 1) + ".temp";
                        File temp = new File(apkFilesPath, fileName);
                        if (temp.exists()) {
                            // Integer division truncates to whole MiB, so 1,500,000 bytes adds 1.
                            long s = (temp.length() / 1024) / 1024;
                            size = size + (int) s;
                            LOG.i(TAGR, "下载中的文件-已经下载的大小:" + s);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        LOG.i(TAGR, "downloadedSize:" + size);
        return size;
    }

    private List<ResListsEntity> getResByGroup(int groupId) {
        return LitePal.where("groupid = ?", String.valueOf(groupId)).find(ResListsEntity.class);
    }

    /**
     * 更改当前资源的下载状态
     */
    private void changeResDownloadStatus(int status) {
        // This class writes 1 when a download starts and 2 when it finishes.
        LOG.i(TAGR, "changeResDownloadStatus:" + status);
        ResListsEntity e = getResCache();
        if (e != null) {
            e.setDownloadStatus(status);
            e.save();
        }
    }

    /**
     * 更改当前资源的解压状态
     */
    private void changeResUnzipStatus(int status) {
        LOG.i(TAGR, "changeResUnzipStatus:" + status);
        ResListsEntity e = getResCache();
        if (e != null) {
            e.setUnzipStatus(status);
            e.save();
        }
    }

    /**
     * 检测是否是新用户 更新安装成功第一次启动用户
     */
    private void checkNewUser() {

        //注册距离在REGISTER_MAX以内、无需重启且不是强制弹窗的appid：后台静默下载
        if (registerDistance <= REGISTER_MAX && registerDistance != 0 && !needRestart() && !forceShowDialog()) {
            // Silent path: the caller continues at once while the download runs, and the timer
            // later forces the dialog if the upgrade is still running.
            startTimer();
            onCheckComplete();
            LOG.i(TAGR, "new rigister user");
            setForce(false);
        } else {
            showDialog();
            LOG.i(TAGR, "registerDistance: " + registerDistance);
            setForce(true);
        }
    }

    /**
     * 是否强制弹窗的appid
     */
    private boolean forceShowDialog() {
        // Either the hard-coded id list or the remote config flag forces the dialog.
        String appid = DatConfigManager.getInstance().getAppid();
        boolean isForceShowId = Arrays.asList(forceShowIds).contains(appid);
        return isForceShowId || DatConfigManager.getInstance().isForceResUpgrade();
    }

    /**
     * 从队列取出资源进行下载
     */
    private void getDownloadRes() {

        // Requires that saveAll already stored rows for every queued item. Items already
        // downloaded and unzipped are skipped by recursing, one call per skipped item.
        if (resLists != null && resLists.size() > 0) {
            LOG.i(TAGR, "启动下载分包资源");
            currentResItem = resLists.pollFirst();
            ResListsEntity cache = getResByGroupIdAndMd5(suitableSubPack.getId(), currentResItem.getResMd5());
            // 已下载并解压完成的跳过
            if (cache.getDownloadStatus() == 2 && cache.getUnzipStatus() == 2) {
                getDownloadRes();
            } else {
                String resUrl = currentResItem.getResUrl();
                try {
                    resUrl = URLDecoder.decode(resUrl, "UTF-8");
                    LOG.i(TAGR, "resUrl:" + resUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(resUrl)) {
                    downloadResFile(resUrl);
                }
            }

        } else {
            // 剩下的资源都已下载并解压过：升级完成
            unzipComplete();
            // Marking the cache complete makes the next checkUpdate start a fresh cache and keep
            // res.json.
            if (resUpgradeCache != null) {
                resUpgradeCache.setUpgradeComplete(true);
                ResUpgradeCache.saveCache(resUpgradeCache);
            }
        }

    }


    public void setForce(boolean force) {
        isForce = force;
    }

    public boolean isForce() {
        return isForce;
    }

    /**
     * Releases whatever is waiting on the check. On the silent path it fires when the download
     * starts and again from unzipComplete if login has not finished.
     */
    private void onCheckComplete() {
        if (onCheckListener != null) {
            onCheckListener.onComplete();
        }
    }

    /**
     * 判断存储空间是否足够
     */
    private boolean isSpaceEnough(SubPackListEntity suitableSubPack) {
        // With a sub-package, the need is minSpace minus the amount already downloaded. For
        // example, 2000 minus 1200 downloaded leaves 800, so 900 available is enough. The
        // remaining need is stored on the sub-package through setDownloadedSize.
        boolean enoughSpace = false;
        long internal = DeviceState.getAvailableSpace();
        if (suitableSubPack != null) {
            int minSpace = suitableSubPack.getMinSpace();
            int downloadedSize = getDownloadedSize();
            int stillNeed = minSpace - downloadedSize;
            suitableSubPack.setDownloadedSize(stillNeed);
            if (internal > stillNeed) {
                LOG.i(TAGR, "存储空间足够：" + internal + "");
                enoughSpace = true;
            }
        } else {
            // Fixed thresholds per appid, compared as doubles. For example, 600 * 1.024 is 614.4.
            if (Launcher.mAppId == 1006) {
                if (internal > 600 * 1.024) {
                    enoughSpace = true;
                }
            } else if (Launcher.mAppId == 178266) {
                if (internal > 3 * 1024) {
                    enoughSpace = true;
                }
            } else if (Launcher.mAppId == 117025) {
                if (internal > 800 * 1.024) {
                    enoughSpace = true;
                }
            } else {
                if (internal > 600 * 1.024) {
                    enoughSpace = true;
                }
            }
        }

        // On failure it ends the run, reports MODEL_NOT_ENOUGH_SPACE, releases the caller and
        // shows the dialog, so callers only need to return.
        if (!enoughSpace) {
            reset();
            onWorkModelChanged(MODEL_NOT_ENOUGH_SPACE);
            onCheckComplete();
            showDialog();
        }

        return enoughSpace;
    }

    /**
     * 是否是新用户
     */
    private void isNewUser() {
    }

    /**
     * Schedules a repeating task with no initial delay. The future is kept so stopTimer can cancel
     * it when the upgrade completes.
     */
    private void startTimer() {
        //开启倒计时
        try {
            scheduledFuture = YTSRuntime.getInstance().startTimer(new Runnable() {
                @Override
                public void run() {
                    setTimer();
                    timeOut();
                }
            }, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 超时时间到 强制弹窗
     */
    private void timeOut() {
        // Once the counter reaches the limit, each tick asks for the dialog. showDialog opens a
        // new window only when none is showing.
        if (current >= COUNT_DOWN_MAX && isRunning) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        }
    }

    private void setTimer() {
        // current takes the stored value before the increment is saved, so it lags the stored
        // count by one. Because the count lives in preferences, it continues across launches.
        current = getTimer();
        PreferenceUitl.getInstance(mContext).saveInt(TIMER_KEY, current + 1);
    }

    private int getTimer() {
        return PreferenceUitl.getInstance(mContext).getInt(TIMER_KEY, 0);
    }

    private void stopTimer() {
        YTSRuntime.getInstance().stopTimer(scheduledFuture);
    }

    /**
     * Restarts the whole check. It does nothing while isRunning is still true.
     */
    public void retryDownload() {
        checkUpdate();
    }

    /**
     * Works only while the archive in zipFile still exists. unzipResFile deletes the archive only
     * after a successful extraction.
     */
    public void retryUnzip() {
        unzipResFile();
    }

    public SubPackListEntity getSuitableSubPack() {
        return suitableSubPack;
    }

    /**
     * Reflects the last reported work mode, not the live state of the downloader.
     */
    public boolean isDownloading() {
        return model == MODEL_DOWNLOADING;
    }

    public boolean isUnziping() {
        return model == MODEL_UNZIPING;
    }

    private void showLoadingView() {
        if (mContext != null) {
            // Each call creates a new view, and the field holds only the latest one.
            loadingView = new LoadingView(mContext);
            loadingView.show();
        }
    }

    private void dismissLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Returns 0 when res.json is missing, unparsable or has no version. This value is sent to the
     * server as verInt.
     */
    private int getCurrentVersion() {
        int currentVersion = 0;
        File configJson = new File(apkFilesPath, "res.json");
        if (configJson.exists()) {
            try {
                resVersion = GsonUtil.getInstance().json2Model(getJson(configJson.getAbsolutePath()), GameResVersion.class);
                if (resVersion != null) {
                    currentVersion = resVersion.getVersion();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentVersion;
    }


    /**
     * Joins lines without separators, which is harmless for JSON. On an I/O error it returns
     * whatever was read, possibly an empty string.
     */
    private String getJson(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            InputStream is = new FileInputStream(filePath);
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return stringBuilder.toString();
    }


    /**
     * The file is saved under the URL's last path segment in the resource directory. If that file
     * already exists, the download is skipped and it goes straight to unzipping. The status 1 and
     * MODEL_DOWNLOADING updates run right after start() returns.
     */
    private void downloadResFile(final String updateUrl) {
        String fileName = updateUrl.substring(updateUrl.lastIndexOf("/") + 1);
        DownloadRequestBuilder downloadRequestBuilder = PRDownloader.download(updateUrl, apkFilesPath, fileName);
        zipFile = new File(apkFilesPath, fileName);
        if (!zipFile.exists()) {
            LOG.i(TAGR, "start download");
            if (isForce()) {
                UMEvent.onEvent(mContext, "force_download_start");
            } else {
                UMEvent.onEvent(mContext, "quite_download_start");
            }
            DownloadRequest request = downloadRequestBuilder.build();

            request.setOnProgressListener(new OnProgressListener() {

                @Override
                public void onProgress(Progress progress) {
                    long currentBytes = progress.currentBytes;
                    long totalBytes = progress.totalBytes;


                    // Sends progress at most once per 500 ms, but always sends the final update
                    // where currentBytes equals totalBytes.
                    if (System.currentTimeMillis() - currentTime > 500 || currentBytes == totalBytes) {
                        ResUpgradeManager.this.onDownloadProgress(currentBytes, totalBytes);
                        currentTime = System.currentTimeMillis();
                        LOG.i(TAGR, "progress:" + progress);
                    }
                }
            });

            request.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {

                    LOG.i(TAGR, "onDownloadComplete");
                    if (isForce()) {
                        UMEvent.onEvent(mContext, "force_download_end");
                    } else {
                        UMEvent.onEvent(mContext, "quite_download_end");
                    }

                    //上报下载状态
                    reportDownload();
                    // Marks the item downloaded before extraction, so a later run finds a
                    // completed download even if unzipping fails.
                    changeResDownloadStatus(2);
                    unzipResFile();

                }

                @Override
                public void onError(com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error error) {
                    LOG.i(TAGR, "onError" + error);
                    // After an error, the download is retried after 2000 ms only if a window
                    // exists and is not showing. retryTimes 0, 1 and 2 each allow a retry, giving
                    // at most three.
                    reset();
                    if (error.isConnectionError()) {

                    } else if (error.isServerError()) {

                    }
                    onWorkModelChanged(MODEL_DOWNLOAD_ERROR);
                    if (resUpgradeWindow != null && !resUpgradeWindow.isShowing() && retryTimes <= 2) {
                        mContext.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retryTimes++;
                                downloadResFile(updateUrl);
                            }
                        }, 2000);
                    }
                }


            });
            // Stores a persistent flag recording that a download has started.
            PreferenceUitl.getInstance(mContext).saveInt("isDownload", 1);
            changeResDownloadStatus(1);
            onWorkModelChanged(MODEL_DOWNLOADING);
        } else {
            unzipResFile();
        }

    }

    /**
     * Reports "done/total", where done is resNum minus the items still queued. The current item
     * has already been removed, so it counts as done: with resNum 5 and 3 left, the report is
     * "2/5".
     */
    private void reportDownload() {
        if (suitableSubPack != null) {
            String status = (suitableSubPack.getResNum() - suitableSubPack.getResLists().size()) + "/" + suitableSubPack.getResNum();
            Api.reportDownloadStatus(status);
        }
    }

    private void reportUnzip() {
        if (suitableSubPack != null) {
            String status = (suitableSubPack.getResNum() - suitableSubPack.getResLists().size()) + "/" + suitableSubPack.getResNum();
            Api.reportUnzipStatus(status);
        }
    }


    /**
     * Clears only the running flag; the other progress fields are reset in updateCompleteStatus.
     */
    private void reset() {
        isRunning = false;
    }


    /**
     * Extraction runs as a task on the shared runtime. After success the archive is deleted and
     * the item is marked unzipped. Then a null queue (single-URL path) completes, an empty queue
     * completes and marks the cache finished, and otherwise the next item starts. Any exception
     * reports MODEL_UNZIP_ERROR.
     */
    private void unzipResFile() {
        run(new Runnable() {
            @Override
            public void run() {
                LOG.i(TAGR, "unzip：start");
                try {
                    if (zipFile != null && zipFile.exists()) {
                        changeResUnzipStatus(1);
                        onWorkModelChanged(MODEL_UNZIPING);
                        unzipFile(zipFile, apkFiles);
                        zipFile.delete();
                        reportUnzip();
                        changeResUnzipStatus(2);
                        if (resLists == null) {
                            unzipComplete();
                        } else if (resLists.size() == 0) {
                            unzipComplete();
                            if (resUpgradeCache != null) {
                                resUpgradeCache.setUpgradeComplete(true);
                                ResUpgradeCache.saveCache(resUpgradeCache);
                            }
                        } else {
                            getDownloadRes();
                        }

                    }

                } catch (Exception e) {
                    onWorkModelChanged(MODEL_UNZIP_ERROR);
                }
                LOG.i(TAGR, "unzip：end");
            }
        });
    }

    /**
     * Listed restart apps receive MODEL_UNZIPING_COMPLETE as a work-mode change. Others receive
     * onComplete(MODEL_UNZIPING_COMPLETE_NORMAL) and are released on the UI thread if login has
     * not completed.
     */
    private void unzipComplete() {
        if (needRestart()) {
            updateCompleteStatus(MODEL_UNZIPING_COMPLETE);
            LOG.i(TAGR, "游戏资源更新完成，需要重启");
        } else {
            updateCompleteStatus(MODEL_UNZIPING_COMPLETE_NORMAL);
            LOG.i(TAGR, "游戏资源更新完成，调用老用户的登录逻辑");
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null && !userLogin.isLoginComplete()) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCheckComplete();
                    }
                });
            }
        }
        if (isForce()) {
            UMEvent.onEvent(mContext, "force_download_unzip");
        } else {
            UMEvent.onEvent(mContext, "quite_download_unzip");
        }
    }


    private boolean needRestart() {
        return Arrays.asList(restart).contains(String.valueOf(Launcher.mAppId));
    }

    /**
     * Only exceptions thrown while submitting the task are caught here, and they are reported as
     * MODEL_UNZIP_ERROR.
     */
    private void run(Runnable runnable) {
        if (runnable != null) {
            try {
                YTSRuntime.getInstance().run(runnable);
            } catch (Throwable e) {
                onWorkModelChanged(MODEL_UNZIP_ERROR);
                LOG.i(TAGR, "执行任务异常");
            }
        }
    }

    /**
     * 从外部存储复制文件到目的文件
     *
     * @param sdkFile 目的文件
     */
    private boolean copySdcardFile(File sdkFile) {
        // Copies a fixed-name file from the external storage root into sdkFile, creating parent
        // directories first. It returns true after a full copy and false on any throwable.
        InputStream fosFrom = null;
        OutputStream fosTo = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory(), "2.27.0.1_30lv");
            fosFrom = new FileInputStream(f);
            File parent = sdkFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            fosTo = new FileOutputStream(sdkFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosFrom.read(bt)) != -1) {
                fosTo.write(bt, 0, c);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fosTo != null) {
                try {
                    fosTo.close();
                } catch (Throwable ignored) {
                }
            }

            if (fosFrom != null) {
                try {
                    fosFrom.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return false;
    }


    /**
     * 解压缩功能. 将zipFile文件解压到toPath目录下.
     */
    private void unzipFile(File zipFile, File toPath) throws IOException {

        // Null arguments make this a no-op.
        if (zipFile == null || toPath == null) {
            return;
        }
        ZipFile zip;
        try {
            Cmd.chmod("777", zipFile.getPath());
            String encode = EncodeUtil.getEncode(zipFile.getAbsolutePath(), true);
            // ZipFile accepts a Charset only from API 24. Older devices, or any failure while
            // preparing, fall back to the default constructor.
            if (Build.VERSION.SDK_INT >= 24) {
                zip = new ZipFile(zipFile, Charset.forName(encode));
            } else {
                zip = new ZipFile(zipFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If this fallback open also fails, the IOException propagates to unzipResFile, which
            // reports MODEL_UNZIP_ERROR.
            zip = new ZipFile(zipFile);
        }


        Enumeration<?> entries = zip.entries();
        zipEntriesSizes = zip.size();
        LOG.i(TAGR, "zip size:" + zipEntriesSizes);
        try {
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Entry names containing "../" are skipped so nothing is written outside toPath.
                // Skipped entries are not counted, so progress can end below the total.
                if (entryName.contains("../")) {
                    System.err.println("entryName: " + entryName + " is dangerous!");
                    continue;
                }
                unzipChildFile(toPath, zip, entry, entryName);
                currentEntriesIndex++;
                //通知进度条
                onUnzipProgress(currentEntriesIndex, zipEntriesSizes);
            }
        } finally {
            zip.close();
            // Resetting the index in finally lets the next archive's progress start from zero even
            // after a failure.
            currentEntriesIndex = 0;
        }
    }


    /**
     * Directory entries create directories. For file entries, an existing path containing
     * "res.json" is deleted first, and the other files are truncated and overwritten when opened.
     * The result is false when the path exists as a directory or cannot be created, and the caller
     * ignores it.
     */
    private boolean unzipChildFile(File destDir, ZipFile zip, ZipEntry entry, String name) throws IOException {
        File file = new File(destDir, name);
        boolean result;
        if (entry.isDirectory()) {
            result = createOrExistsDir(file);
        } else {
            if (file.getAbsolutePath().contains("res.json")) {
                file.delete();
            }

            if (createOrExistsFile(file)) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new BufferedInputStream(zip.getInputStream(entry));
                    out = new BufferedOutputStream(new FileOutputStream(file));
                    byte buffer[] = new byte[BUFFER_LEN];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                }
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 判断目录是否存在，没有则创建
     *
     * @param file The folder.
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    private boolean createOrExistsDir(File file) {
        // An existing path that is not a directory gives false.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }


    /**
     * 判断文件是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 已存在或新创建成功<br>{@code false}: 是目录或创建失败
     */
    private boolean createOrExistsFile(File file) {
        // Parent directories are created first. An existing directory at the path gives false.
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Unlike the other notifiers, this calls listeners directly on whichever thread delivers
     * download progress.
     */
    private void onDownloadProgress(long current, long total) {
        for (OnResUpgradeListener onResUpgradeListener : onResUpgradeListeners) {
            if (onResUpgradeListener != null) {
                onResUpgradeListener.onDownloadProgress(current, total);
            }
        }
    }


    /**
     * Posted to the UI thread because extraction runs as a background task.
     */
    private void onUnzipProgress(final int currentIndex, final int total) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnResUpgradeListener onResUpgradeListener : onResUpgradeListeners) {
                    if (onResUpgradeListener != null) {
                        onResUpgradeListener.onUnzipProgress(currentIndex, total);
                    }
                }
            }
        });

    }


    /**
     * On the UI thread it ends the run, clears counters and retries, and stops the timer.
     * MODEL_UNZIPING_COMPLETE also updates model, while other codes go through onComplete and
     * leave model unchanged.
     */
    private void updateCompleteStatus(final int code) {
        //在主线程中更新弹窗
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reset();
                currentEntriesIndex = 0;
                retryTimes = 0;
                stopTimer();
                if (code == MODEL_UNZIPING_COMPLETE) {
                    onWorkModelChanged(MODEL_UNZIPING_COMPLETE);
                } else {
                    for (OnResUpgradeListener onResUpgradeListener : onResUpgradeListeners) {
                        if (onResUpgradeListener != null) {
                            onResUpgradeListener.onComplete(code);
                        }
                    }
                }
            }
        });


    }


    /**
     * model is updated at once on the calling thread, but listeners are notified later on the UI
     * thread.
     */
    private void onWorkModelChanged(final int currentModel) {
        model = currentModel;
        LOG.i(TAGR, "on work model change : " + currentModel);
        //在主线程中更新弹窗
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnResUpgradeListener onResUpgradeListener : onResUpgradeListeners) {
                    if (onResUpgradeListener != null) {
                        onResUpgradeListener.onWorkModelChanged(currentModel);
                    }
                }
            }
        });

    }


    /**
     * Avoids stacking windows. A dismissed window is replaced by a new one on the next call.
     */
    private void showDialog() {
        if (resUpgradeWindow == null || !resUpgradeWindow.isShowing()) {
            resUpgradeWindow = new ResUpgradeWindow(mContext);
            resUpgradeWindow.show();
        }
    }

    public void dismissDialog() {
        if (resUpgradeWindow != null && resUpgradeWindow.isShowing()) {
            resUpgradeWindow.dismiss();
        }
    }


    /**
     * Replays the current work mode so a listener that registers late starts in sync. The list
     * exists only after init.
     */
    public void regisgerResUpgradeListener(OnResUpgradeListener onResUpgradeListener) {
        onResUpgradeListeners.add(onResUpgradeListener);
        onWorkModelChanged(model);
    }

    public void unregisterResUpdaradeListener(OnResUpgradeListener onResUpgradeListener) {
        onResUpgradeListeners.remove(onResUpgradeListener);
    }

    /**
     * Only one check listener is kept, and a later call replaces it.
     */
    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }
}
