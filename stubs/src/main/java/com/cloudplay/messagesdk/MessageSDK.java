package com.cloudplay.messagesdk;

import android.os.Handler;
import android.os.Looper;

import com.cloudplay.messagesdk.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cloud-gaming message SDK (not the real SDK): the message service of a cloud
 * instance. isRunningCloud() is true; the player client attached to the instance is played by
 * whoever calls receiveMessage (its message reaches the handler on the main thread, as the SDK
 * delivers it); what the instance sent to the client is kept in sentMessages.
 */
public class MessageSDK {

    private static MessageSDK instance;

    private final String packageName;
    private boolean debug;
    private MessageHandler messageHandler;
    private final List<String> sentMessages = new ArrayList<>();

    private MessageSDK(String packageName) {
        this.packageName = packageName;
    }

    public static synchronized MessageSDK getInstance(String packageName, String accessKeyId) {
        if (instance == null) {
            instance = new MessageSDK(packageName);
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isRunningCloud() {
        return true;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void sendMessage(String message, SendListener listener) {
        if (debug) {
            android.util.Log.d("MessageSDK", packageName + " send: " + message);
        }
        sentMessages.add(message);
        if (listener != null) {
            listener.sendResult(true, "sent");
        }
    }

    /** The player client sends a message to the instance. */
    public void receiveMessage(final String payload) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (messageHandler != null) {
                    messageHandler.onReceiveMessage(new MessageInfo(payload));
                }
            }
        });
    }

    /** The messages the instance sent to the player client, in order. */
    public List<String> sentMessages() {
        return sentMessages;
    }
}
