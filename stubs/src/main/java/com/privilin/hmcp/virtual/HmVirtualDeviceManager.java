package com.privilin.hmcp.virtual;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): holds the on-screen keyboard/gamepad
 * layout loaded from its JSON.
 */
public class HmVirtualDeviceManager {
    private static HmVirtualDeviceManager instance;
    private HmVirtualLayoutBean layoutBean;
    private String keyboardLayout;

    public static synchronized HmVirtualDeviceManager get() {
        if (instance == null) {
            instance = new HmVirtualDeviceManager();
        }
        return instance;
    }

    /** Parses the layout; an empty text leaves no layout (null). */
    public HmVirtualLayoutBean loadingLayoutFromJson(String json, String keyboardLayout, Context context) {
        this.keyboardLayout = keyboardLayout;
        layoutBean = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, HmVirtualLayoutBean.class);
        return layoutBean;
    }

    public HmVirtualLayoutBean getLayoutBean() {
        return layoutBean;
    }
}
