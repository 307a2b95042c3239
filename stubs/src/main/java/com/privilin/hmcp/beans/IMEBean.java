package com.privilin.hmcp.beans;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): an input method of the cloud instance. */
public class IMEBean {
    public String name;
    /** 1 for the default input method */
    public int isDefault;
}
