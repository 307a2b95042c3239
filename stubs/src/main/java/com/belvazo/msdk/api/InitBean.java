package com.belvazo.msdk.api;

/** Stand-in for the publisher SDK (MSDK) (not the real SDK): what the game gave at init. */
public class InitBean {
    public final String appKey;

    public InitBean(String appKey) {
        this.appKey = appKey;
    }
}
