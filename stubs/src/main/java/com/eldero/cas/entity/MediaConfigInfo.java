package com.eldero.cas.entity;

/** Stand-in for the cloud-phone (CAS) SDK (not the real SDK): the stream settings asked of the cloud app. */
public class MediaConfigInfo {
    private int bitrate;
    private int frameRate;
    private int virtualWidth;
    private int virtualHeight;

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setVirtualWidth(int virtualWidth) {
        this.virtualWidth = virtualWidth;
    }

    public void setVirtualHeight(int virtualHeight) {
        this.virtualHeight = virtualHeight;
    }

    @Override
    public String toString() {
        return virtualWidth + "x" + virtualHeight + " " + frameRate + "fps " + bitrate + "bit/s";
    }
}
