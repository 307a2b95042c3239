package com.privilin.hmcp.listeners;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): player statistics and player errors of a running stream (the stand-in streams nothing, so it reports none). */
public interface HmcpPlayerListener {
    void onPlayStatus(int code, long status, String data);

    void onPlayerError(String code, String data);
}
