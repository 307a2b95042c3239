package com.privilin.hmcp.enums;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): kinds of message sent to the cloud instance. */
public enum MessageType {
    PAY_TYPE
}
