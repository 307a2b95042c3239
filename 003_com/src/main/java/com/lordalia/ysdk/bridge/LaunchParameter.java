/*
 * Mutable carrier of launch values passed from host to plugin. The host builds it from an activity
 * alone and fills in the app id, channel, class loader and extra objects through the setters. The
 * full constructor sets everything except the class loader and SDK interface in one call. Only the
 * activity is fixed after construction.
 */
package com.lordalia.ysdk.bridge;

import android.app.Activity;

/**
 * 启动插件的参数：插件的 Launcher.launch 读取 activity、appId、channel、classLoader 和 others；
 * others[0] 是传递宿主事件的 java.util.Observable，others[1] 是 SDKInterface。
 */
public class LaunchParameter {

    private final Activity activity;
    private int appId;
    private String channel;
    private String appName;
    private boolean isTV;
    private Object[] others;
    private ClassLoader classLoader;
    private SDKInterface sdkInterface;

    /**
     * 宿主使用：其余参数由 SDKCore.main 填写
     */
    public LaunchParameter(Activity activity) {
        // Leaves appId at 0, and channel, others, class loader and SDK interface null, until they
        // are set.
        this.activity = activity;
    }

    public LaunchParameter(Activity activity, int appId, String channel, String appName, boolean isTV, Object[] others) {
        this.activity = activity;
        this.appId = appId;
        this.channel = channel;
        this.appName = appName;
        this.isTV = isTV;
        this.others = others;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns the array itself, so a change to one of its elements is seen by every holder.
     */
    public Object[] getOthers() {
        return others;
    }

    public void setOthers(Object[] others) {
        this.others = others;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public SDKInterface getSdkInterface() {
        return sdkInterface;
    }

    public void setSdkInterface(SDKInterface sdkInterface) {
        this.sdkInterface = sdkInterface;
    }
}
