package com.privilin.hmcp.beans;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): one resolution gear the stream can switch to. */
public class ResolutionInfo {
    public String id;
    public String name;
    /** "1" for the gear chosen by default */
    public String defaultChoice;

    public ResolutionInfo(String id, String name, String defaultChoice) {
        this.id = id;
        this.name = name;
        this.defaultChoice = defaultChoice;
    }

    @Override
    public String toString() {
        return "ResolutionInfo{id=" + id + ", name=" + name + ", defaultChoice=" + defaultChoice + "}";
    }
}
