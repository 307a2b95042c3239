package com.privilin.hmcp.beans;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): how touches map to mouse clicks on the cloud computer. */
public class X86TouchConfig {
    public boolean isMouseSlideModeRClickModeOn;
    public int rightDownDuration;
    public int leftDownDuration;
    public int downMaxDistance;
}
