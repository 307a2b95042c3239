/*
 * Carries string messages between the plugin and the cloud-play host over one of three transports,
 * chosen on each call. The huaweiyun_cloud channel uses YTSCloudMsgManager. Otherwise MessageSDK
 * is used when it reports running in the cloud, and TCPClient is used when it does not. On the
 * huaweiyun channel init() must run before sendMessage, because init() creates ytsCloudMsgManager.
 * Received payloads go to the one OnMessageListener set on the instance.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.util.Log;

import com.cloudplay.messagesdk.MessageHandler;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.SendListener;
import com.cloudplay.messagesdk.entity.MessageInfo;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.YTSCloudMsgManager;

public class IPCServer {
    private final static String TAG = "IPCServer";
    private static IPCServer instance = null;
    private OnMessageListener onMessageListener;
    /**
     * Set only by init() on the huaweiyun_cloud channel, and used only when that channel is
     * active.
     */
    private YTSCloudMsgManager ytsCloudMsgManager;

    private IPCServer() {
    }

    public static IPCServer getInstance() {
        if (instance == null) {
            instance = new IPCServer();
        }
        return instance;
    }

    public void init() {
        // Channel names are compared ignoring case. For haimayun_cloud the call only builds and
        // configures MessageSDK and discards the result; later uses fetch it again.
        if (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("haimayun_cloud")) {
            IPCServer.getInstance().getMessageInstance();
        } else if (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("huaweiyun_cloud")) {
            Log.d("gxl", "init: 开始初始化 ");
            IPCServer.getInstance().getYTSCloudMsgManager();
        }
        // Runs for every channel, after the channel setup, so the huaweiyun receiver attaches to
        // the manager that was just started.
        receiveMessage();
    }

    private void getYTSCloudMsgManager() {
        ytsCloudMsgManager = YTSCloudMsgManager.getYTSCloudManager();
        ytsCloudMsgManager.setContext(Launcher.activity);
        ytsCloudMsgManager.start();
    }

    /**
     * Called for every send, receive setup and cloud check. Each call fetches MessageSDK by
     * package name and key and turns debug on again. The package name is empty if
     * Launcher.activity is null.
     */
    private MessageSDK getMessageInstance() {
        String packageName = "";
        if (Launcher.activity != null) {
            packageName = Launcher.activity.getPackageName();
        }
        LOG.i(TAG, "messageSDK:" + packageName);
        String accessKeyID = "YOUR_ACCESS_KEY_ID";
        MessageSDK messageSDK = MessageSDK.getInstance(packageName, accessKeyID);
        messageSDK.setDebug(true);
        return messageSDK;
    }

    public void sendMessage(final String message) {
        // Checks the huaweiyun channel first, then MessageSDK when isRunningCloud() is true. In
        // any other case the raw bytes go over TCPClient in the platform default charset.
        if (isHuaWeiCloud()) {
            LOG.i(TAG, "send message by messageSDK: huaweiyun_cloud" + message);
            ytsCloudMsgManager.sendMessage(message);
        } else if (isCloudEnv()) {
            LOG.i(TAG, "send message by messageSDK:" + message);
            // The send is asynchronous and its result is only logged, so a failed send is not
            // reported to the caller.
            getMessageInstance().sendMessage(message, new SendListener() {
                @Override
                public void sendResult(boolean success, String s) {
                    LOG.i(TAG, "send message result:" + success + " s:" + s);
                }
            });
        } else {
            LOG.i(TAG, "send message by OkSocket:" + message);
            TCPClient.getInstance().send(message.getBytes());
        }
    }

    public void receiveMessage() {
        // The two checks are independent: on the huaweiyun channel the MessageSDK handler is also
        // installed if isRunningCloud() is true, and both feed the same listener.
        if (isHuaWeiCloud()) {
            ytsCloudMsgManager.setReceiveOnclickListener(new YTSCloudMsgManager.ReceiveOnclickListener() {
                @Override
                public void receive(String message) {
                    LOG.i(TAG, "onReceiveMessage:" + message);
                    // The listener is read at delivery time, so it may be set after this call;
                    // until it is, messages are logged and dropped.
                    if (onMessageListener != null) {
                        Log.d("gxl", "receive: " + message);
                        onMessageListener.onReceiveMsg(message);
                    }
                }

                @Override
                public void servicesSuccess(String message) {
                    LOG.i("gxl", " servicesSuccess: 服务连接状态：" +message);
                }

                @Override
                public void serviceFail(String message) {
                    LOG.i(TAG, " serviceFail: "+message);
                }
            });
        }
        if (isCloudEnv()) {
            LOG.i(TAG, "receive message by messageSDK");
            getMessageInstance().setMessageHandler(new MessageHandler() {
                @Override
                public void onReceiveMessage(MessageInfo messageInfo) {
                    LOG.i(TAG, "onReceiveMessage:" + messageInfo.getPayload());
                    if (onMessageListener != null) {
                        onMessageListener.onReceiveMsg(messageInfo.getPayload());
                    }
                }
            });
        }
    }

    private boolean isCloudEnv() {
        return getMessageInstance().isRunningCloud();
    }

    private boolean isHuaWeiCloud() {
        return (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("huaweiyun_cloud"));
    }

    public void setOnMessageListener(OnMessageListener onMessageListener) {
        this.onMessageListener = onMessageListener;
    }

    /**
     * Implemented by CloudManager, which passes each payload to its manageResult parser.
     */
    public interface OnMessageListener {
        void onReceiveMsg(final String msg);
    }
}
