/*
 * Describes one FAQ entry: a title, a focuse flag that can only be written, and a list of answer
 * lines, each a nested object holding one text string.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 常见问题：subs 为解答
 */
public class UCQuestion {
    private String infoTitle;
    private boolean focuse;
    private List<SubsBean> subs;

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setFocuse(boolean focuse) {
        this.focuse = focuse;
    }

    public List<SubsBean> getSubs() {
        return subs;
    }

    public static class SubsBean {
        private String contentStr;

        public String getContentStr() {
            return contentStr;
        }
    }
}
