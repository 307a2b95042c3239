/*
 * Builds and caches the request headers for API calls, together with screen size, channel and
 * device id lookups. getInstance creates a single instance from the first context it gets; the
 * constructor runs initHeaders, which gathers device, version, model and network details, resolves
 * the channel from manifest metadata, and stores a User-Agent header plus a HEAD header that
 * makeHeadValue assembles and filterHeadChar escapes. getHeaders returns the cached map and
 * rebuilds it after reset has emptied it. Screen width, height and density are read together on
 * first use.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.Encrypt;
import com.lordalia.ysdk.utils.MacUtil;
import com.lordalia.ysdk.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ApiContext {

    /**
     * 授权码
     */
    private static final String auth_no = "YOUR_AUTH_NO";

    private static Object lock = new Object();
    private static ApiContext mDfeapicontext = null;
    private final Context mContext;
    /**
     * -1 means not read yet; each screen getter calls initScreenPixels when it sees it.
     */
    private int sScreenHeight = -1;
    private int sScreenWidth = -1;
    private float sDensity = -1;
    /**
     * Stays guan unless the manifest's STV_CHANNEL entry yields a usable value.
     */
    private String channel = "guan";
    /**
     * Filled by initHeaders; reset empties it and the next getHeaders call refills it.
     */
    private final Map<String, String> mHeaders = new HashMap<>();
    private String sImei;
    private String versionName;
    private String versionCode;

    private ApiContext(Context context) {
        this.mContext = context;
        initHeaders(context);
    }

    /**
     * Produces {k1=v1&...&sdkId=x}: every pair ends with & except sdkId, which closes the braces.
     * deviceType follows two checks: cloud and TV gives 3, cloud only gives 2, TV only gives 1,
     * neither gives 0. The device id is sent as its MD5 hash, and ver, verInt and sdkId all carry
     * the getPluginAppId value.
     */
    private String makeHeadValue(String imei, String md, String nettype, String netextra) {

        Activity activity = Launcher.getInstance().getContext();
        boolean isTV = !DensityUtil.isPhone(activity);
        String deviceType = "0";
        boolean isCloud = CloudUtil.isCloud();
        if (isCloud) {
            if (isTV) {
                deviceType = "3";
            } else {
                deviceType = "2";
            }
        } else {
            if (isTV) {
                deviceType = "1";
            } else {
                deviceType = "0";
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("appName=").append(Launcher.mAppName).append("&");
        sb.append("appId=").append(Launcher.mAppId).append("&");
        sb.append("deviceType=").append(deviceType).append("&");
        sb.append("os=").append("android").append("&");
        sb.append("vCode=").append("" + Utils.appVersionCode(activity)).append("&");
        sb.append("apkVerInt=").append(versionName).append("&");
        sb.append("ips=").append(Utils.getOperator(activity)).append("&");
        sb.append("netType=").append("" + NetworkUtils.getNetworkState(activity).getValue()).append("&");
        sb.append("netExtra=").append(netextra).append("&");
        sb.append("xyCount=").append(InitInfo.getXyCloudUsername(activity)).append("&");
        sb.append("auth_no=").append(auth_no).append("&");
        sb.append("imei=").append(Encrypt.encryptToMD5(imei)).append("&");
        sb.append("sw=").append(getScreenWidth()).append("&");
        sb.append("sh=").append(getScreenHeight()).append("&");
        sb.append("md=").append(md).append("&");
        sb.append("manufacturer=").append(android.os.Build.MANUFACTURER).append("&");
        sb.append("osVersion=").append(getSystemVersion()).append("&");
        sb.append("platform=").append("android").append("&");
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append("&");
        sb.append("channel=").append(Launcher.mChannel).append("&");
        sb.append("ver=").append(getPluginAppId(mContext, Launcher.mAppId)).append("&");
        sb.append("verInt=").append(getPluginAppId(mContext, Launcher.mAppId)).append("&");
        sb.append("sdkVer=").append(Launcher.getVersion()).append("&");
        sb.append("sdkVerInt=").append(Launcher.getVersionInt()).append("&");
        sb.append("ysdkVer=").append(AppRuntimeInfo.getYTSHostVersion()).append("&");
        sb.append("packageType=").append(CloudUtil.getCloudPropert()).append("&");

        // A null or empty token drops the token key altogether instead of sending an empty value.
        String uinfo = InitInfo.getUserTk(activity);
        if (!TextUtils.isEmpty(uinfo)) {
            sb.append("token=").append(uinfo).append("&");
        }

        // Any Throwable here skips only the devicesId pair; the rest of the header is still built.
        try {
            String devicesId = MQTTHelper.getAndroidId();
            sb.append("devicesId=").append(devicesId).append("&");
        } catch (Throwable t) {
        }

        // All seven lookups run before anything is appended, so one exception leaves out every
        // pair from mac to dp, while sdkId is still added.
        try {
            String mac = MacUtil.getMac(mContext);
            String ram = DeviceState.getTotalMemory(mContext);
            String rom = DeviceState.getInternalSpace(mContext, "totalSpace");
            double screenInches = DeviceState.getScreenInches(mContext);
            String scale = DeviceState.getScreenScale(mContext);
            String cpuName = DeviceState.getCpuString();
            String gpuType = DeviceState.getMaxOpenGlVersion(mContext);
            sb.append("mac=").append(mac).append("&");
            sb.append("rom=").append(rom).append("&");
            sb.append("ram=").append(ram).append("&");
            sb.append("cpu=").append(cpuName).append("&");
            sb.append("gpu=").append(gpuType).append("&");
            sb.append("ds=").append(screenInches).append("&");
            sb.append("dp=").append(scale).append("&");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("sdkId=").append(getPluginAppId(mContext, Launcher.mAppId));
        sb.append("}");
        return sb.toString();
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static ApiContext getInstance(Context context) {
        if (mDfeapicontext == null) {
            synchronized (lock) {
                if (mDfeapicontext == null) {
                    mDfeapicontext = new ApiContext(context);
                }
            }
        }
        return mDfeapicontext;
    }

    /**
     * Re-reads every input each time it runs, so a rebuild after reset picks up the current token
     * and network state. The HEAD header is stored in the finally block, so it is built even when
     * the channel lookup throws; that exception is caught and printed and the channel stays guan.
     */
    @SuppressLint("NewApi")
    private void initHeaders(Context context) {
        DeviceState deviceState = DeviceState.get(context);
        String imei = deviceState.getPhoneId();
        sImei = imei;
        versionName = Utils.appVersionName(context);
        String md = DeviceState.getPhoneModel().replaceAll(" ", "_");
        String[] netWorkParameter = NetworkUtils.getNetworkDetailState(context);
        try {
            // 读取AndroidManifest.xml文件里的渠道号
            channel = "guan";
            try {
                getStvChannel(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            throw new RuntimeException("Can't find our own package", e);
        } finally {
            mHeaders.put("User-Agent", "User-Agent");
            String headValue = makeHeadValue(imei, md, netWorkParameter[0], netWorkParameter[1]);
            mHeaders.put("HEAD", filterHeadChar(headValue));
        }
    }

    /**
     * Stores dimensions in portrait order by swapping them in any other orientation: a landscape
     * display reporting 1920 wide and 1080 high is stored as width 1080 and height 1920.
     */
    private void initScreenPixels() {
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        sDensity = metrics.density;
        Configuration config = resources.getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sScreenHeight = metrics.heightPixels;
            sScreenWidth = metrics.widthPixels;
        } else {
            sScreenWidth = metrics.heightPixels;
            sScreenHeight = metrics.widthPixels;
        }
    }

    /**
     * 获取应用的渠道
     */
    private void getStvChannel(Context context) throws Exception {
        // STV_CHANNEL is read as a string first; Bundle.getString returns the empty default when
        // the entry is not a string, so the entry is then read with getInt. An int of -1, or an
        // entry that is neither type, falls back to guan.
        PackageManager pm = context.getPackageManager();
        PackageItemInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (appInfo.metaData.containsKey("STV_CHANNEL")) {
            channel = appInfo.metaData.getString("STV_CHANNEL", "");
            if (channel.equals("")) {
                channel = String.valueOf(appInfo.metaData.getInt("STV_CHANNEL", -1));
                if (channel.equals("-1")) {
                    channel = "guan";
                }
            }
        }
    }

    public String filterHeadChar(String headString) {
        StringBuffer sb = new StringBuffer();
        int len = headString.length();
        for (int i = 0; i < len; i++) {
            char c = headString.charAt(i);
            if (c <= 31 || c >= 127) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The first call to any of the three screen getters fills all three values.
     */
    public int getScreenWidth() {
        if (sScreenWidth == -1) {
            initScreenPixels();
        }

        return sScreenWidth;
    }

    public int getScreenHeight() {
        if (sScreenHeight == -1) {
            initScreenPixels();
        }

        return sScreenHeight;
    }

    public float getScreenDensity() {
        if (sDensity == -1) {
            initScreenPixels();
        }

        return sDensity;
    }

    public String getChannel() {
        return channel;
    }

    public String getImei() {
        return sImei;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Hands out the instance's own map rather than a copy; an empty map, as left by reset, is
     * rebuilt first.
     */
    public Map<String, String> getHeaders() {
        if (mHeaders.size() == 0) {
            initHeaders(mContext);
        }
        return mHeaders;
    }

    public void reset() {
        mHeaders.clear();

    }

    /**
     * App ids matching four ApiConstant values map to 6 through 9 and id 1 maps to 1; any other id
     * uses the manifest int com.lordalia.ysdk.XY_PLUGIN_ID, which gives "0" when the key is absent
     * or the package lookup fails.
     */
    public static String getPluginAppId(Context context, int appid) {
        String pluginAppId;
        if (appid == ApiConstant.APPID_HLW) {
            pluginAppId = "6";
        } else if (appid == ApiConstant.APPID_HLSG) {
            pluginAppId = "7";
        } else if (appid == ApiConstant.APPID_ZCRY) {
            pluginAppId = "8";
        } else if (appid == ApiConstant.APPID_ATM) {
            pluginAppId = "9";
        } else if (appid == 1) {
            pluginAppId = "1";
        } else {
            pluginAppId = getMetaIntValue(context, "com.lordalia.ysdk.XY_PLUGIN_ID") + "";
        }
        return pluginAppId;
    }

    public static int getMetaIntValue(Context context, String name) {
        try {
            // Without PackageManager.GET_META_DATA, metaData is not loaded.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
