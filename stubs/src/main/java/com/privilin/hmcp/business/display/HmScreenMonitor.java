package com.privilin.hmcp.business.display;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the screen monitor; its log tag. */
public class HmScreenMonitor {
    public static final String TAG = "HmScreenMonitor";
}
