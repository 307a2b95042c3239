package com.privilin.hmcp.utils;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the input-method manager; its log tag. */
public class HmIMEManager {
    public static final String TAG = "HmIMEManager";
}
