package com.privilin.hmcp.beans;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the user a stream is started for. */
public class UserInfo {
    public String userId;
    public String userToken;
}
