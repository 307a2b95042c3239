package com.privilin.hmcp.listeners;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): result of sending a message to the cloud instance. */
public interface OnSendMessageListener {
    void result(boolean success, String msg);
}
