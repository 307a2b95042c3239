/*
 * Read-only version, engine int and list of resource files, each a name and path pair. resFiles is
 * null rather than empty when absent, and engine reads 0.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 游戏配置 gec.json：engine 0、1、2 为引擎类型，resFiles 为资源文件
 */
public class GecBean {
    private int version;
    private int engine;
    private List<ResFilesEntity> resFiles;

    public int getVersion() {
        return version;
    }

    public int getEngine() {
        return engine;
    }

    public List<ResFilesEntity> getResFiles() {
        return resFiles;
    }

    public static class ResFilesEntity {
        private String name;
        private String path;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
