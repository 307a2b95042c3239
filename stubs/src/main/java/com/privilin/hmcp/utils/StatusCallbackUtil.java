package com.privilin.hmcp.utils;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): keys of a status report. */
public class StatusCallbackUtil {
    public static final String STATUS = "status";
    public static final String DATA = "data";
}
