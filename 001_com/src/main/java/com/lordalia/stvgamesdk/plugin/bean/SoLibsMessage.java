/*
 * Built to be sent, not read: it has only setters, for the package name and for a list of native
 * library entries that each hold just a file name.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 发给游戏的本应用 so 库列表
 */
public class SoLibsMessage {
    private String packgeName;
    private List<SoNamesEntity> soNames;

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public void setSoNames(List<SoNamesEntity> soNames) {
        this.soNames = soNames;
    }

    public static class SoNamesEntity {
        private String name;

        public void setName(String name) {
            this.name = name;
        }
    }
}
