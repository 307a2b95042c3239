package com.privilin.hmcp.virtual.listeners;

import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): what the keyboard/gamepad editor's operator bar reports. */
public interface OperateListener {
    void onAdd(HmVirtualViewBean bean);

    void onDelete(HmVirtualViewBean bean);

    void onExit();

    void onReset();

    void onSave();
}
