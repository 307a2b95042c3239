/*
 * Builds the request headers the SDK attaches to its HTTP calls, chiefly a single "HEAD" value
 * that packs device, screen, network, version and channel details into a brace-wrapped string of
 * key=value pairs joined by "&". The static getHeaders(Context) reads the app's version from the
 * package manager, sets version and channel through the builder on a process-wide ApiContext, and
 * copies the result into a static map. Each call to the instance getHeaders() rebuilds the value
 * through initHeaders and makeHeadValue, which pulls screen size lazily from initScreenPixels.
 * setData must run before headers are made, or the version and channel pairs carry null.
 */
package com.lordalia.ysdk.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lordalia.ysdk.BuildConfig;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.ysdk.utils.Encrypt;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.utils.MacUtil;
import com.lordalia.ysdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiContext {
    //app渠道
    private String channel;
    //版本名
    private String versionName;
    //版本号
    private String versionCode;
    //IMEI
    private String sImei;
    //屏幕宽，高
    private int sScreenHeight = -1;
    /**
     * -1 is the "not yet measured" marker checked by the screen getters; it is replaced by
     * initScreenPixels on first use.
     */
    private int sScreenWidth = -1;
    /**
     * The context given to the first getInstance call; every later header and screen lookup uses
     * it.
     */
    private final Context mContext;
    //屏幕密度
    private float sDensity = -1;
    /**
     * Holds "User-Agent" and "HEAD"; initHeaders overwrites both keys on each call, so the same
     * map instance is returned with fresh values.
     */
    private final Map<String, String> mHeaders = new HashMap<String, String>();


    /**
     * Shared instance created on first getInstance; builders mutate it rather than making new
     * objects.
     */
    private static ApiContext mDfeapicontext = null;

    private ApiContext(Context mContext) {
        this.mContext = mContext;
    }


    private static Object lock = new Object();


    /**
     * 用于生成http请求头的Head字段。根据实际情况，把下面的参数传到方法里即可
     */
    private String makeHeadValue(String imei, String md, String pf, String ver, String verint, String nettype, String netextra, String channel) {
        // The app id is appended last, after the optional device statistics block, so it is
        // present even if that block fails.
        String appid = String.valueOf(ApiConstant.getAppid(mContext));

        StringBuilder head = new StringBuilder();

        head.append("{");
        head.append("auth_no");
        head.append("=");
        head.append(auth_no);
        head.append("&");
        head.append("imei");
        head.append("=");
        // Only the MD5 hash of the device id is sent, not the raw value.
        head.append(Encrypt.encryptToMD5(imei));
        head.append("&");
        head.append("sw");
        head.append("=");
        head.append(getScreenWidth());
        head.append("&");
        head.append("sh");
        head.append("=");
        head.append(getScreenHeight());
        head.append("&");
        head.append("md");
        head.append("=");
        head.append(md);
        head.append("&");
        head.append("manufacturer");
        head.append("=");
        head.append(android.os.Build.MANUFACTURER);
        head.append("&");
        head.append("os");
        head.append("=");
        head.append("android");
        head.append("&");
        head.append("osVersion");
        head.append("=");
        head.append(getSystemVersion());
        head.append("&");
        head.append("platform");
        head.append("=");
        head.append(pf);
        head.append("&");
        head.append("sdk");
        head.append("=");
        head.append(Build.VERSION.SDK_INT);
        head.append("&");
        head.append("netType");
        head.append("=");
        head.append(nettype);
        head.append("&");
        head.append("netExtra");
        head.append("=");
        head.append(netextra);
        head.append("&");
        head.append("ver");
        head.append("=");
        head.append(ver);
        head.append("&");
        head.append("verInt");
        head.append("=");
        head.append(verint);
        head.append("&");
        head.append("channel");
        head.append("=");
        head.append(channel);
        head.append("&");
        //deviceType 设备类型，0：手机，1：非手机
        int deviceType = 0;
        // 0 when DeviceState reports a phone, otherwise 1.
        deviceType = DeviceState.isPhoneDevice(mContext) ? 0 : 1;
        head.append("deviceType");
        head.append("=");
        head.append(deviceType);
        head.append("&");
        head.append("ips");
        head.append("=");
        head.append(getOperator(mContext));
        head.append("&");
        head.append("vCode");
        head.append("=");
        // vCode repeats the verInt value under a second key.
        head.append(verint);
        head.append("&");
        head.append("ytsVer");
        head.append("=");
        head.append(BuildConfig.YTSHostVersion);
        head.append("&");
        //*******************系统信息统计值*********************//
        try {
            String mac = MacUtil.getMac(mContext);
            String ram = DeviceState.getTotalMemory(mContext);
            String rom = DeviceState.getInternalSpace(mContext, "totalSpace");
            double inches = DeviceState.getScreenInchesFormate(mContext);
            String dp = DeviceState.getScreenScale(mContext);
            String cpu = DeviceState.getCpuString();
            String gpu = getMaxOpenGlVersion(mContext);

            head.append("mac");
            head.append("=");
            head.append(mac);
            head.append("&");
            head.append("rom");
            head.append("=");
            head.append(rom);
            head.append("&");
            head.append("ram");
            head.append("=");
            head.append(ram);
            head.append("&");
            head.append("cpu");
            head.append("=");
            head.append(cpu);
            head.append("&");
            head.append("gpu");
            head.append("=");
            head.append(gpu);
            head.append("&");
            head.append("ds");
            head.append("=");
            head.append(inches);
            head.append("&");
            head.append("dp");
            head.append("=");
            head.append(dp);
            head.append("&");
        } catch (Exception e) {
            e.printStackTrace();
        }

        head.append("appId");
        head.append("=");
        head.append(appid);


        head.append("}");
        return head.toString();
    }


    /**
     * 获取最大支持的OpenGL版本
     */
    public static String getMaxOpenGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            int version = info.reqGlEsVersion;
            // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the
            // lower; for 0x30002 the hex text "30002" becomes "3.2", and 0x20000 gives "2.0".
            String vStr = Integer.toHexString(version).replace("000", ".");
            return "OpenGL ES " + vStr;
        }
        // Returned when the activity service is unavailable.
        return "-1";
    }

    /**
     * 获取运营商代码
     */
    public static String getOperator(Context context) {
        // Without the phone-state permission the subscriber id cannot be read, so an empty name is
        // sent.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            return "";
        }
        String ProvidersName = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telephonyManager.getSubscriberId();
        Log.i("qweqwes", "运营商代码" + (IMSI != null));
        // The IMSI prefix is matched against fixed lists to pick a carrier name; an unmatched
        // prefix leaves the empty string, while a missing IMSI yields a no-SIM message.
        if (IMSI != null) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                ProvidersName = "中国移动";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                ProvidersName = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "中国电信";
            }
        } else {
            ProvidersName = "没有获取到sim卡信息";
        }
        return ProvidersName;
    }


    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * 获取ApiContext实例
     */
    public static ApiContext getInstance(Context mContext) {
        // Checked twice, once outside and once inside the lock, so concurrent first calls create
        // only one instance; the context of the first caller is kept and later contexts are
        // ignored.
        if (mDfeapicontext == null) {
            synchronized (lock) {
                if (mDfeapicontext == null) {
                    mDfeapicontext = new ApiContext(mContext);
                }
            }
        }
        return mDfeapicontext;
    }

    @SuppressLint("NewApi")
    private void initHeaders(Context context) {
        DeviceState xDeviceState = DeviceState.get(context);
        String imei = xDeviceState.getPhoneId();//IMEI
        sImei = imei;
        // Spaces in the model name are replaced with underscores so the value stays a single
        // token, e.g. "Pixel 4" becomes "Pixel_4".
        String md = DeviceState.getPhoneModel().replaceAll(" ", "_");//"MODEL"
        String pf = "android";
        // Index 0 is the network type and index 1 its extra detail; both go straight into the head
        // string.
        String[] netWorkParameter = NetworkUtils.getNetworkDetailState(context);//data[0]:网络类型；data[1]:网络附加信息
        mHeaders.put("User-Agent", "User-Agent");
        String headValue = makeHeadValue(imei, md, pf, versionName, String.valueOf(versionCode), netWorkParameter[0], netWorkParameter[1], channel);
        // The head string is escaped before storing so non-ASCII text, such as the carrier name,
        // cannot break the HTTP header.
        mHeaders.put("HEAD", filterHeadChar(headValue));
    }


    /**
     * 初始化屏幕尺寸和屏幕密度
     */
    private void initScreenPixels() {
        Resources res = mContext.getResources();
        DisplayMetrics metric = res.getDisplayMetrics();
        sDensity = metric.density;

        Configuration config = res.getConfiguration();
        // Width and height are stored in portrait terms: in landscape the metrics are swapped, so
        // a 1920x1080 landscape display is kept as width 1080, height 1920.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sScreenHeight = metric.heightPixels;
            sScreenWidth = metric.widthPixels;
        } else {
            sScreenWidth = metric.heightPixels;
            sScreenHeight = metric.widthPixels;
        }
    }

    /**
     * 获取app渠道
     *
     * @throws Exception
     */
    @SuppressLint("NewApi")
    private void getStvChannel(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();
        PackageItemInfo appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // If the STV_CHANNEL key is absent the current channel is left as it was.
        if (appinfo.metaData.containsKey("STV_CHANNEL")) {
            channel = appinfo.metaData.getString("STV_CHANNEL", "");
            // An empty string result means the value may have been stored as an integer, so it is
            // read again as an int; a missing int (-1) falls back to "guan".
            if (channel.equals("")) {
                channel = String.valueOf(appinfo.metaData.getInt("STV_CHANNEL", -1));
                if (channel.equals("-1")) {
                    channel = "guan";
                }
            }
        }
    }

    /**
     * 获取屏幕宽
     */
    public int getScreenWidth() {
        // The first call to any screen getter measures all three values at once.
        if (sScreenWidth == -1) {
            initScreenPixels();
        }
        return sScreenWidth;
    }

    /**
     * 获取屏幕高
     */
    public int getScreenHeight() {
        if (sScreenHeight == -1) {
            initScreenPixels();
        }
        return sScreenHeight;
    }

    /**
     * 获取屏幕密度
     */
    public float getScreenDensity() {
        if (sDensity == -1) {
            initScreenPixels();
        }
        return sDensity;
    }

    /**
     * 获取app渠道
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 获取IMEI
     */
    public String getImei() {
        return sImei;
    }

    /**
     * 设置数据
     *
     * @param channel     app应用渠道
     * @param versionName 版本名
     * @param versionCode 版本号
     */
    public void setData(String channel, String versionName, String versionCode) {
        // A null or empty channel falls back to "guan", so the channel pair in the head is never
        // null after setData.
        if (!(channel == null || channel.equals(""))) {
            this.channel = channel;
        } else {
            this.channel = "guan";
        }
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * Rebuilds the head each time, so network type and other live values reflect the moment of the
     * call.
     */
    public Map<String, String> getHeaders() {
        initHeaders(mContext);
        return mHeaders;
    }


    /**
     * 生成http请求中的Head字段时，为防止特殊字符导致的异常，所以对特殊字符进行转义
     */
    public String filterHeadChar(String headValue) {
        StringBuffer sb = new StringBuffer();
        int len = headValue.length();
        for (int i = 0; i < len; i++) {
            char ch = headValue.charAt(i);
            if (31 < ch && ch < 127) {  //可打印字符，范围：32--126
                sb.append(ch);
            } else {
                sb.append(String.format("\\u%04x", Integer.valueOf(ch)));
            }
        }
        return sb.toString();
    }

    /**
     * Static cache filled by getHeaders(Context); once non-empty it is returned as is on every
     * later call without rebuilding.
     */
    private static Map<String, String> headers = new HashMap<String, String>();

    public static Map<String, String> getHeaders(Context context) {
        // The header map is built only the first time it is empty.
        if (headers.size() == 0) {
            int versionCode = 0;
            String versionName = "";
            // If the package lookup fails, versionCode stays 0 and versionName stays "", and
            // headers are still built with those values.
            try {
                PackageInfo packageInfos = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                versionCode = packageInfos.versionCode;
                versionName = packageInfos.versionName;
            } catch (Exception e) {
            }
            ApiContext.ApiContextBuilder apiContextBuilder = new ApiContext.ApiContextBuilder(context);
            // The builder sets version and channel on the shared instance, then its headers are
            // copied into the static map.
            ApiContext apiContext = apiContextBuilder.versionName(versionName).versionCode(String.valueOf(versionCode)).channel(ChannelUtils.getXiaoYSDKChannel(context)).build();
            headers.putAll(apiContext.getHeaders());

        }
        LOG.i("header", " " + headers);
        return headers;
    }

    /**
     * 构造ApiContext对象
     */
    public static class ApiContextBuilder {
        private Context mContext;
        //渠道
        private String channel;
        //版本名
        private String versionName;
        //版本号
        private String versionCode;

        public ApiContextBuilder(Context mContext) {
            this.mContext = mContext;
        }

        public ApiContext.ApiContextBuilder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public ApiContext.ApiContextBuilder versionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public ApiContext.ApiContextBuilder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public ApiContext build() {
            // Returns the singleton, so its context is the one from the first getInstance call,
            // not necessarily this builder's context.
            ApiContext apiContext = ApiContext.getInstance(mContext);
            apiContext.setData(channel, versionName, versionCode);
            return apiContext;
        }
    }

    /**
     * 鉴权码
     */
    private static final String auth_no = "YOUR_AUTH_NO";
}
