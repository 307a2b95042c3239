package com.cloudplay.messagesdk.entity;

/**
 * Stand-in for the cloud-gaming message SDK (not the real SDK): one message from the player client.
 */
public class MessageInfo {
    private final String payload;

    public MessageInfo(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
