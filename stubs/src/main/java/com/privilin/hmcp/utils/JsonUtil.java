package com.privilin.hmcp.utils;

import com.alibaba.fastjson.JSON;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): JSON parsing (fastjson). */
public class JsonUtil {
    public static <T> T parseObject(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
