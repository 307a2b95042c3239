/*
 * Keeps the launched plugin and one event channel in static fields shared by all callers. main has
 * to run first: it fills the launch parameters, loads the launcher by reflection and stores the
 * plugin it returns. sendEvent then pushes JSON through the shared observable to whatever
 * observers the plugin registered from others[0]. releaseSDK clears the stored plugin and all
 * observers before asking the plugin to release.
 */
package com.lordalia.ysdk.core;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.PluginInterface;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.ysdk.utils.TVOptionUtil;

import java.util.Observable;

/**
 * 创建并持有插件。插件与宿主在同一个构建中：通过 LaunchParameter 中的 ClassLoader 按类名创建插件入口
 * Launcher，调用它的 launch，得到的实例作为 PluginInterface 保存。
 * 宿主事件（BaseEvent 的 JSON）经 others[0] 中的 Observable 交给插件。
 */
public class SDKCore {

    private static final String TAG = "SDKCore";

    private static final String LAUNCHER_CLASS = "com.lordalia.stvgamesdk.plugin.Launcher";

    /**
     * One observable lives for the whole process, and releaseSDK only removes its observers, so a
     * later main hands this same instance to the next plugin.
     */
    private static final EventObservable EVENT_OBSERVABLE = new EventObservable();

    private static PluginInterface pluginInterface;

    public interface LaunchListener {
        void onComplete();

        void onFail();
    }

    /**
     * 填写启动参数（应用 id、渠道、ClassLoader、others = {Observable, SDKInterface}）并启动插件。
     * launch 返回插件实例时回调 onComplete，否则（返回 null 或抛出异常）回调 onFail。
     */
    public static void main(LaunchParameter lp, LaunchListener listener) {
        Activity activity = lp.getActivity();
        // Television UI mode sets isTvOpt to true, and every other mode sets it to false.
        TVOptionUtil.isTvOpt = !DeviceState.isPhoneDevice(activity);
        lp.setAppId(ApiConstant.getAppid(activity));
        lp.setChannel(ChannelUtils.getXiaoYSDKChannel(activity));
        // The plugin is built with the host, so the host's own class loader finds the launcher
        // class.
        lp.setClassLoader(SDKCore.class.getClassLoader());
        // The order is fixed: index 0 is the event observable and index 1 is the host's SDK
        // interface.
        lp.setOthers(new Object[]{EVENT_OBSERVABLE, lp.getSdkInterface()});

        PluginInterface plugin = null;
        try {
            Class<?> launcher = lp.getClassLoader().loadClass(LAUNCHER_CLASS);
            // launch takes one LaunchParameter and is called with a null receiver, so it has to be
            // static.
            Object launched = launcher.getMethod("launch", LaunchParameter.class).invoke(null, lp);
            if (launched instanceof PluginInterface) {
                plugin = (PluginInterface) launched;
            } else {
                LOG.e(TAG, "plugin launch returned " + launched);
            }
        } catch (Throwable e) {
            LOG.e(TAG, "plugin launch failed: " + e);
        }
        // Assigned before the listener runs, so getPluginInterface already returns the new plugin,
        // or null, inside the callback. A failed launch also drops any earlier plugin.
        pluginInterface = plugin;
        if (plugin != null) {
            listener.onComplete();
        } else {
            listener.onFail();
        }
    }

    /**
     * 把事件 JSON 交给插件注册的 Observer；插件启动前没有 Observer，事件不会被处理。
     */
    public static void sendEvent(String json) {
        EVENT_OBSERVABLE.send(json);
    }

    /**
     * 插件启动前或释放后为 null
     */
    public static PluginInterface getPluginInterface() {
        return pluginInterface;
    }

    /**
     * 释放插件：不再转发事件和生命周期，并调用插件的 Launcher.releaseSDK（它会结束进程）。
     */
    public static void releaseSDK() {
        PluginInterface plugin = pluginInterface;
        // Cleared before the release call, so no later event or lifecycle call reaches a plugin
        // that is shutting down.
        pluginInterface = null;
        EVENT_OBSERVABLE.deleteObservers();
        if (plugin == null) {
            return;
        }
        try {
            // Looked up on the plugin object's runtime class and invoked with a null receiver, so
            // it must be a public static method with no arguments.
            plugin.getClass().getMethod("releaseSDK").invoke(null);
        } catch (Throwable e) {
            LOG.e(TAG, "plugin release failed: " + e);
        }
    }

    private static class EventObservable extends Observable {
        void send(String json) {
            // notifyObservers does nothing unless the changed flag is set, so each send sets it
            // first.
            setChanged();
            notifyObservers(json);
        }
    }
}
