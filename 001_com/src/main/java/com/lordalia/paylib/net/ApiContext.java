/*
 * Builds and caches the headers that every ApiTask attaches: a User-Agent entry and a HEAD entry
 * whose value is a brace-wrapped, ampersand-joined list of app, SDK, user, device, screen and
 * network fields. The singleton is created once under a lock and fills its headers immediately.
 * getHeaders returns a copy and rebuilds the map if reset has emptied it. Screen size is read
 * lazily and cached in static fields.
 */
package com.lordalia.paylib.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.MacUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 进行HTTP请求的HEAD主要内容
 *
 */
public class ApiContext {
    private final static Object lock = new Object();

    private static ApiContext mDfeapicontext;

    /**
     * -1 means not yet read; the getters call initScreenPixels on first use, and the cached values
     * are never refreshed afterwards.
     */
    private static int sScreenHeight = -1;
    private static int sScreenWidth = -1;

    /**
     * Filled only by initHeaders and emptied only by reset; callers receive copies, never this
     * map.
     */
    private final Map<String, String> mHeaders = new HashMap<String, String>();

    private final Context mContext;

    private ApiContext(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation: the outer check avoids locking once the instance exists, and the
     * inner check stops two threads from both constructing it. The first caller's context is kept
     * for the life of the process, and later context arguments are ignored.
     */
    public static ApiContext getInstance(Context context) {
        if (mDfeapicontext == null) {
            synchronized (ApiContext.lock) {
                if (mDfeapicontext == null) {
                    mDfeapicontext = new ApiContext(context);
                    mDfeapicontext.initHeaders(context);
                }
            }
        }
        return mDfeapicontext;
    }

    @SuppressLint("NewApi")
    private void initHeaders(Context context) {
        DeviceState phoneState = DeviceState.get(context);
        String imei = phoneState.getPhoneId();
        // Spaces in the model name become underscores, so the md field holds no spaces inside the
        // HEAD value.
        String md = DeviceState.getPhoneModel().replaceAll(" ", "_");

        // Elements 0 and 1 become the netType and netExtra fields of the HEAD value.
        String[] netWorkParameter = NetworkUtils.getNetworkDetailState(context);
        mHeaders.put("User-Agent", "User-Agent");

        // ver and verInt are passed as fixed strings rather than read from the package.
        String head = makeHeadValue(imei, md, "100", "100", netWorkParameter[0], netWorkParameter[1]);
        mHeaders.put("HEAD", head);
        if (LOG.DEBUG) {
            LOG.CC("ApiContext.initHeaders head=" + head);
        }
    }

    /**
     * 构造HTTP请求中头部主要内容
     *
     * @param imei      设备唯一标识(IMEI)
     * @param md        设备型号
     * @param ver       版本号
     * @param verint    整数版本号
     * @param nettype   设备网络 类型
     * @param netextra  网络附加信息
     * @return HTTP请求中头部主要内容
     */
    private String makeHeadValue(String imei, String md, String ver, String verint,
                                 String nettype, String netextra) {
        // apkVerInt takes the app's version name, while vCode below takes its version code.
        String apkVerInt = Utils.appVersionName(mContext);
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("appName=").append(Launcher.mAppName).append("&");
        sb.append("appId=").append(Launcher.mAppId).append("&");
        sb.append("deviceType=").append(DensityUtil.isTvOption(mContext) ? "1" : "0").append("&");
        sb.append("os=").append("android").append("&");
        sb.append("xyCount=").append(InitInfo.getXyCloudUsername(mContext)).append("&");
        sb.append("vCode=").append(Utils.appVersionCode(mContext) + "").append("&");
        sb.append("sw=").append(getScreenWidth()).append("&");
        sb.append("sh=").append(getScreenHeight()).append("&");
        sb.append("imei=").append(imei).append("&");
        sb.append("mac").append(NetworkUtils.getDeviceMac(mContext)).append("&");
        sb.append("manufacturer=").append(android.os.Build.MANUFACTURER).append("&");
        sb.append("md=").append(md).append("&");
        sb.append("pf=").append(android.os.Build.VERSION.SDK).append("&");
        sb.append("pfInt=").append(android.os.Build.VERSION.SDK_INT).append("&");
        sb.append("netType=").append(nettype).append("&");
        sb.append("netExtra=").append(netextra).append("&");
        sb.append("apkVerInt=").append(apkVerInt).append("&");
        sb.append("ips=").append(Utils.getOperator(mContext)).append("&");
        sb.append("osVersion=").append(
                com.lordalia.stvgamesdk.plugin.net.ApiContext.getSystemVersion()).append("&");
        sb.append("platform=").append("android").append("&");
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append("&");
        sb.append("channel=").append(Launcher.mChannel).append("&");
        sb.append("ver=").append(ver).append("&");
        sb.append("verInt=").append(verint).append("&");
        sb.append("sdkVer=").append(Launcher.getVersion()).append("&");
        sb.append("sdkVerInt=").append(Launcher.getVersionInt()).append("&");
        sb.append("ysdkVer=").append(AppRuntimeInfo.getYTSHostVersion()).append("&");
        sb.append("packageType=").append(CloudUtil.getCloudPropert()).append("&");
        String userTk = InitInfo.getUserTk(mContext);
        // The token field appears only when a user token is stored. The cached header picks up a
        // new token only after reset empties the map and getHeaders rebuilds it.
        if (!TextUtils.isEmpty(userTk)) {
            sb.append("token=").append(userTk).append("&");
        }
        // A failure reading the Android id is swallowed and leaves the devicesId field out
        // entirely.
        try {
            sb.append("devicesId=").append(MQTTHelper.getAndroidId()).append("&");
        } catch (Throwable e) {
        }
        // All seven lookups run before anything is appended, so if any of them throws, the whole
        // group of hardware fields is left out.
        try {
            String mac = MacUtil.getMac(mContext);
            String total_memory = com.lordalia.ysdk.utils.DeviceState.getTotalMemory(mContext);
            String rom = com.lordalia.ysdk.utils.DeviceState.getInternalSpace(mContext, "totalSpace");
            double screeInch = com.lordalia.ysdk.utils.DeviceState.getScreenInches(mContext);
            String screenScale = com.lordalia.ysdk.utils.DeviceState.getScreenScale(mContext);
            String cpuInfo = com.lordalia.ysdk.utils.DeviceState.getCpuString();
            String maxOpenGlVersion = DeviceState.getMaxOpenGlVersion(mContext);
            sb.append("mac=").append(mac).append("&");
            sb.append("rom=").append(rom).append("&");
            sb.append("ram=").append(total_memory).append("&");
            sb.append("cpu=").append(cpuInfo).append("&");
            sb.append("gpu=").append(maxOpenGlVersion).append("&");
            sb.append("ds=").append(screeInch).append("&");
            sb.append("dp=").append(screenScale).append("&");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // sdkId closes the list without a trailing ampersand, giving a value shaped like
        // {appName=...&appId=...&...&sdkId=...}.
        sb.append("sdkId=").append(
                com.lordalia.stvgamesdk.plugin.net.ApiContext.getPluginAppId(mContext, Launcher.mAppId));
        sb.append("}");
        return sb.toString();
    }

    /**
     * 初始化屏幕的像素
     */
    private void initScreenPixels() {
        Resources r = mContext.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        Configuration configuration = r.getConfiguration();
        // Portrait keeps the metrics as they are, and every other orientation swaps them, so the
        // sizes are stored as if in portrait; a landscape 1920x1080 display yields sw=1080 and
        // sh=1920.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sScreenHeight = dm.heightPixels;
            sScreenWidth = dm.widthPixels;
        } else {
            sScreenWidth = dm.heightPixels;
            sScreenHeight = dm.widthPixels;
        }
    }

    /**
     * 获取屏幕的宽度
     *
     * @return 屏幕的宽度
     */
    public int getScreenWidth() {
        if (sScreenWidth == -1) {
            initScreenPixels();
        }
        return sScreenWidth;
    }

    /**
     * 获取屏幕的高度
     *
     * @return 屏幕的高度
     */
    public int getScreenHeight() {
        if (sScreenHeight == -1) {
            initScreenPixels();
        }
        return sScreenHeight;
    }

    /**
     * 获取附加信息(包含定义的一些HEAD信息)
     */
    public Map<String, String> getHeaders() {
        // An empty map means the headers were never filled or were cleared by reset, so they are
        // rebuilt with the current token and network state.
        if (mHeaders.size() == 0) {
            initHeaders(mContext);
        }
        // A copy is returned so that a later reset or rebuild does not change a map an ApiTask is
        // already using.
        Map<String, String> infos = new HashMap<String, String>();
        infos.putAll(mHeaders);
        return infos;
    }

    /**
     * 重置
     */
    public void reset() {
        mHeaders.clear();
    }
}
