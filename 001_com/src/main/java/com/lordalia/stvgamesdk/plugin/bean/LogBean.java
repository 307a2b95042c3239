/*
 * Holds one log entry: a title in url, raw content, a text buffer and the same text split into
 * lines.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogBean implements Serializable {

    public LogBean(){

    }

    public LogBean(String url){
        this.url = url;
    }

    //描述
    private String url;
    private List<String> logLists = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    //日志报文、无需转换，直接输出
    private transient String content;

    public StringBuffer getSb() {
        return sb;
    }

    /**
     * setSb must be called first, since sb starts null. Splitting drops trailing empty parts, so
     * "a\nb\n" adds two lines, a and b.
     */
    public void appendLog(String s) {
        getSb().append(s);
        String[] messages = s.split("\n");
        logLists.addAll(Arrays.asList(messages));
    }

    public void setSb(StringBuffer sb) {
        this.sb = sb;
    }

    /**
     * content and sb are transient, so serialization keeps only url and logLists; toString shows
     * url and content but not the lines.
     */
    private transient StringBuffer sb  ;
    @Override
    public String toString() {
        return "LogBean{" +
                "url='" + url + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
