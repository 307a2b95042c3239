/*
 * Gathers app, SDK and server-address details into one text block of key/value lines and passes it
 * to LogRuntime as a LogBean titled 应用信息面板. addAppInfo drives the flow: it reads versions, ids and
 * host constants, and adds a cloud environment line only for stream apps. It then wraps the text
 * in a LogBean and adds it to the log. The two static helpers read optional build constants by
 * reflection and fall back to a default when the class or field cannot be read.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.io.Serializable;

public class AppRuntimeInfo implements Serializable {

    private Context mContext;

    /**
     * The context is kept for the package name and app version lookups made in addAppInfo.
     */
    public AppRuntimeInfo(Context context) {
        this.mContext = context;
    }

    public void addAppInfo() {
        StringBuilder sb = new StringBuilder();
        appendKeyValue(sb, "AppVersionCode", Utils.appVersionCode(mContext));
        appendKeyValue(sb, "AppVersionName", Utils.appVersionName(mContext));
        appendKeyValue(sb, "PackageName", mContext.getPackageName());
        appendKeyValue(sb, "YTS版本", getYTSHostVersion());
        appendKeyValue(sb, "Dat版本", PluginConstants.SDK_VERSION_NAME);
        appendKeyValue(sb, "AppID", Launcher.mAppId);
        appendKeyValue(sb, "Channel", Launcher.mChannel);
        appendKeyValue(sb, "GameZip版本", GameConfigManager.getInstance().getCurrentVersion());
        appendKeyValue(sb, "应用类型（播流包/整包）", getAppType());
        appendKeyValue(sb, "游戏服务器域名", ApiConstant.HOST_USER);
        appendKeyValue(sb, "用户中心服域名", ApiConstant.USER_IP);
        appendKeyValue(sb, "登录服务器域名", ApiConstant.USER_LOGIN);
        appendKeyValue(sb, "轮询服务器域名", ApiConstant.USER_PULSE);
        appendKeyValue(sb, "云游戏服务域名", ApiConstant.USER_CLOUD);
        appendKeyValue(sb, "支付后台服域名", com.lordalia.paylib.net.ApiConstant.BASE_URL);
        if (CloudUtil.isStreamApp()) {
            appendKeyValue(sb, "海马云Bid环境", getHMYEnv());
        }

        // setSb must run before appendLog, because appendLog writes into the buffer returned by
        // getSb and a new LogBean has none; the same text is also split into logLists, giving 15
        // lines, or 16 when the stream-app line is added.
        LogBean logBean = new LogBean("应用信息面板");
        logBean.setContent(sb.toString());
        logBean.setSb(new StringBuffer());
        logBean.appendLog(sb.toString());
        LogRuntime.getInstance().addLog(logBean);
    }

    /**
     * IS_TEST is read by reflection, so this class still loads when com.lordalia.cloud.Constant is
     * absent. Any failure, such as a missing class or field, leaves 未知.
     */
    public static String getHMYEnv() {
        String env = "未知";
        try {
            Class<?> cls = Class.forName("com.lordalia.cloud.Constant");
            boolean isTest = (boolean) cls.getField("IS_TEST").get(null);
            if (isTest) {
                env = "测试环境";
            } else {
                env = "正式环境";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return env;
    }

    /**
     * 应用类型
     */
    private String getAppType() {
        // Stream apps always report 播流包; otherwise a cloud type of null, "2" or "false" reports 整包
        // and any other value is shown as is, so a type of "1" yields "1".
        return CloudUtil.isStreamApp() ? "播流包" : (CloudUtil.getCloudType() == null || "2".equals(CloudUtil.getCloudType()) || "false".equals(CloudUtil.getCloudType()))
                ? "整包" : CloudUtil.getCloudType();
    }

    /**
     * A null value prints as "null"; for example key AppID with value 1001 gives 【 AppID 】==【 1001
     * 】 followed by a newline.
     */
    private void appendKeyValue(StringBuilder sb, String key, Object value) {
        sb.append("【 " + key + " 】" + "==" + "【 " + value + " 】").append("\n");
    }

    /**
     * Any reflection failure is swallowed and leaves the empty string, and an empty or null result
     * falls back to PluginFrameworkInfo's framework version name.
     */
    public static String getYTSHostVersion() {
        String ytsVersionName = "";
        try {
            Class<?> cls = Class.forName("com.lordalia.ysdk.BuildConfig");
            ytsVersionName = (String) cls.getField("YTSHostVersion").get(null);
        } catch (Throwable e) {
        }
        if (TextUtils.isEmpty(ytsVersionName)) {
            ytsVersionName = PluginFrameworkInfo.getFrameworkVersionName();
        }
        return ytsVersionName;
    }
}
