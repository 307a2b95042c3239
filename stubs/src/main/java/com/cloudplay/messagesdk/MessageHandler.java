package com.cloudplay.messagesdk;

import com.cloudplay.messagesdk.entity.MessageInfo;

/**
 * Stand-in for the cloud-gaming message SDK (not the real SDK): receives messages from the player
 * client.
 */
public interface MessageHandler {
    void onReceiveMessage(MessageInfo messageInfo);
}
