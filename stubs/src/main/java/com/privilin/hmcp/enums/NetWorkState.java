package com.privilin.hmcp.enums;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): network states reported to onNetworkChanged. The stand-in watches no network, so it reports none. */
public enum NetWorkState {
}
