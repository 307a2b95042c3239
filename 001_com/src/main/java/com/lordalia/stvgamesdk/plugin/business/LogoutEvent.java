/*
 * Handles the host's logout event: run parses the JSON data as an Integer and hands it to the
 * Launcher. The call is skipped when parsing gives null or when no Launcher instance exists.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 退出/注销事件：data 为 0 退出，1 注销（宿主 SdkHelper.exit(code)）。
 */
public class LogoutEvent extends ObservableEvent {

    public static final String NAME = "LogoutEventExit";

    @Override
    public void run() {
        Integer type = GsonUtil.parseJsonToBean(getData(), Integer.class);
        LOG.i(NAME, "type:" + type);
        if (type != null && Launcher.getInstance() != null) {
            Launcher.getInstance().onShowExit(type);
        }
    }
}
