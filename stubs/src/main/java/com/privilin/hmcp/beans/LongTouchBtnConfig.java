package com.privilin.hmcp.beans;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): a button that acts on a long touch (parsed from JSON). */
public class LongTouchBtnConfig {
}
