package com.eldero.cas.listener;

/** Stand-in for the cloud-phone (CAS) SDK (not the real SDK): state codes of the cloud app, with a message. */
public interface CloudAppStateListener {
    void onNotify(int state, String message);
}
