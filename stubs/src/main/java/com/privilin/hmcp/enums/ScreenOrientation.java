package com.privilin.hmcp.enums;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): orientation a stream is started in. */
public enum ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
