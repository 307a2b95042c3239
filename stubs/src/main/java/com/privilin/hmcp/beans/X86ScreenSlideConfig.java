package com.privilin.hmcp.beans;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): how screen slides map to the cloud computer (parsed from JSON). */
public class X86ScreenSlideConfig {
}
