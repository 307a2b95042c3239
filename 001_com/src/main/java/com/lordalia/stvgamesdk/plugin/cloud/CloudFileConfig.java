/*
 * Lists what to back up: file paths, and SharedPreferences entries that each name the prefs file,
 * key, value type and a default, all as strings.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import java.util.List;

/**
 * 云手机需要备份到播流端的游戏文件与 SharedPreferences 配置（config_param 的 gameConfigFilePath）。
 */
public class CloudFileConfig {
    /**
     * 需要备份的文件全路径；文件名以 "_" 开头时读取时加上角色 id 前缀
     */
    private List<String> filePath;
    /**
     * 需要备份的 SharedPreferences 项
     */
    private List<SpBean> sp;

    public List<String> getFilePath() {
        return filePath;
    }

    public List<SpBean> getSp() {
        return sp;
    }

    /**
     * valueType and defaultValue are both strings, so the reader must convert the default to the
     * named type itself.
     */
    public static class SpBean {
        private String name;
        private String key;
        private String valueType;
        private String defaultValue;

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public String getValueType() {
            return valueType;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }
}
