package com.privilin.hmcp.virtual;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): holds the on-screen keyboard/gamepad
 * layout loaded from its JSON, the editor's switches and the touch pointers the on-screen keys hold.
 */
public class HmVirtualDeviceManager {
    /** the keyboard/gamepad editor is open */
    public static boolean editMode;
    /** vibrate when an on-screen key is pressed */
    public static boolean ableVibrator;
    private static HmVirtualDeviceManager instance;
    private HmVirtualLayoutBean layoutBean;
    private String keyboardLayout;
    private final Set<Integer> pointIDs = new HashSet<>();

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

    public synchronized void addPointID(int pointID) {
        pointIDs.add(pointID);
    }

    public synchronized void removePointID(int pointID) {
        pointIDs.remove(pointID);
    }
}
