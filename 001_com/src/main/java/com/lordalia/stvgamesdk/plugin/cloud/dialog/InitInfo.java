/*
 * Keeps the three start-up configuration values used by cloud play. The field names use the
 * snake_case keys of that configuration, and only pkg_name can be read back.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;

/**
 * 启动配置（DAT 配置接口）中云游戏用到的部分：config_param、app_id、pkg_name
 */
public class InitInfo {
    private ConfigBean config_param;
    private String app_id;
    private String pkg_name;

    public void setConfig_param(ConfigBean config_param) {
        this.config_param = config_param;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}
