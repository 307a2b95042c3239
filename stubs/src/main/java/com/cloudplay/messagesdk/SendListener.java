package com.cloudplay.messagesdk;

/**
 * Stand-in for the cloud-gaming message SDK (not the real SDK): result of one sendMessage.
 */
public interface SendListener {
    void sendResult(boolean success, String message);
}
