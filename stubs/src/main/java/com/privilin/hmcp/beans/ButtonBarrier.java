package com.privilin.hmcp.beans;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): a key that is held back from the cloud instance. */
public class ButtonBarrier {
    public int keyCode;
}
