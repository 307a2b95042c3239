package com.privilin.hmcp.beans;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): a message from the game running in the cloud instance. */
public class Message {
    public String payload;
}
