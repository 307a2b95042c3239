package com.eldero.cas.listener;

/** Stand-in for the cloud-phone (CAS) SDK (not the real SDK): data the cloud app sends to this device. */
public interface CloudAppDataListener {
    void onReceiveCloudAppData(byte[] data);
}
