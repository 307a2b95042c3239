/*
 * The outer class has no fields; it only hosts MarqueeBeanData, a read-only record of a display
 * flag int, a content string and a cusTime int.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 跑马灯：availableFlag 1 为浮窗轮播，2 为登录时展示，3 为登录后 cusTime 分钟展示；content 为文字
 */
public class MarqueeBean {
    public static class MarqueeBeanData {
        private int availableFlag;
        private String content;
        /**
         * Reads 0 when absent, as availableFlag does.
         */
        private int cusTime;

        public int getAvailableFlag() {
            return availableFlag;
        }

        public String getContent() {
            return content;
        }

        public int getCusTime() {
            return cusTime;
        }

        @Override
        public String toString() {
            return "MarqueeBeanData{" +
                    "availableFlag=" + availableFlag +
                    ", content='" + content + '\'' +
                    ", cusTime=" + cusTime +
                    '}';
        }
    }
}
