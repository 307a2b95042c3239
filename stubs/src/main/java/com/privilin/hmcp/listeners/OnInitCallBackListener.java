package com.privilin.hmcp.listeners;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): result of HmcpManager.init. */
public interface OnInitCallBackListener {
    void success();

    void fail(String code);
}
