package com.cloudplay.messagesdk;

/**
 * Stand-in for the cloud-gaming message SDK (not the real SDK): it answers as the message service
 * of a cloud instance that no player client is attached to. isRunningCloud() is true, the handler
 * is kept but nothing ever arrives, and every sendMessage is reported back as not delivered.
 */
public class MessageSDK {

    private static MessageSDK instance;

    private final String packageName;
    private boolean debug;
    private MessageHandler messageHandler;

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
        if (listener != null) {
            listener.sendResult(false, "no client attached to this cloud instance");
        }
    }
}
