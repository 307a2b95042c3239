/*
 * Writes messages to the Android log under a single tag at debug, info, warning or error level.
 * Each ILog method passes its level code to log(), which picks the matching Log call. Nothing is
 * written while the tag is null or empty.
 */
package com.belvazo.msdk.apk.sdk;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils implements ILog{

    public boolean isDebug =false;
    public String tag;

    /**
     * log() switches on these codes, and any value outside 0 to 3 falls back to debug.
     */
    interface Level{
        int d = 0;
        int i = 1;
        int w = 2;
        int e = 3;
    }

    public LogUtils() {
    }

    public LogUtils(String tag) {
        this.tag = tag;
    }

    public void log(int level, String msg){
        // The no-argument constructor leaves tag null, so that instance drops every message unless
        // tag is assigned later.
        if (!TextUtils.isEmpty(tag)){
            switch (level){
                case Level.d:
                    Log.d(tag,msg);
                    break;
                case Level.i:
                    Log.i(tag,msg);
                    break;
                case Level.w:
                    Log.w(tag,msg);
                    break;
                case Level.e:
                    Log.e(tag,msg);
                    break;
                default:
                    Log.d(tag,msg);
                    break;
            }
        }
    }

    @Override
    public void logd(String message) {
        log(Level.d,message);
    }

    @Override
    public void logi(String message) {
        log(Level.i,message);
    }

    @Override
    public void logw(String message) {
        log(Level.w,message);
    }

    @Override
    public void loge(String message) {
        log(Level.e,message);
    }
}
