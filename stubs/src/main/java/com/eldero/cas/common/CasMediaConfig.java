package com.eldero.cas.common;

/** Stand-in for the cloud-phone (CAS) SDK (not the real SDK): stream presets (bit rate in bit/s, frame rate, size). */
public enum CasMediaConfig {
    DISPLAY_720P(3000000, 30, 1280, 720),
    DISPLAY_540P(2000000, 30, 960, 540),
    DISPLAY_480P(1500000, 30, 854, 480);

    private final int bitrate;
    private final int frameBit;
    private final int width;
    private final int height;

    CasMediaConfig(int bitrate, int frameBit, int width, int height) {
        this.bitrate = bitrate;
        this.frameBit = frameBit;
        this.width = width;
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameBit() {
        return frameBit;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
