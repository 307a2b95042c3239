package com.privilin.hmcp.enums;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): why a stream could not start. */
public enum ErrorType {
    /** the start parameters are missing or do not match (user, token) */
    PARAM_ERROR
}
