/*
 * Sends and receives text messages through a bound service in package com.android.cloudapp, using
 * one shared instance. setContext must run before any call that binds, because start() binds
 * through that context. sendMessage sends at once when connected; otherwise it stores the text in
 * msgRunnable and binds. Once bound, the connection callback registers the receive listener and
 * then sends the stored text. Incoming bytes are decoded to a String and handed to the registered
 * ReceiveOnclickListener, which is also told when the service connects and when it disconnects.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.cloudapp.ICloudAppCommunication;
import com.android.cloudapp.ICloudAppListener;

/**
 * 通过 com.android.cloudapp 服务收发消息
 */
public class YTSCloudMsgManager {


    /**
     * Created lazily by getYTSCloudManager and then shared by every caller.
     */
    private static YTSCloudMsgManager cloudManager;
    private static final String TAG = "gxl";


    /**
     * 发送消息是要绑定服务，自动开启
     * 这个可以不用亲自调用，在发送的时候如果没有调用 start 会自动调用
     */
    private ICloudAppCommunication iCloudAppCommunication;
    // 接收服务器发送过来的消息用到的监听
    private ReceiveOnclickListener mListener;

    /**
     * Holds at most one message waiting for the connection; a second sendMessage before connecting
     * replaces it and calls start again.
     */
    private MsgRunnable msgRunnable;

    private Context mContext;

    public static YTSCloudMsgManager getYTSCloudManager() {
        if (cloudManager == null) {
            cloudManager = new YTSCloudMsgManager();
        }
        return cloudManager;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 开启连接
     */
    public void start() {
        Log.d(TAG, "start: 开始连接服务");
        Intent i = new Intent();
        i.setAction("CloudAppService");
        i.setPackage("com.android.cloudapp");
        // Uses mContext, so setContext must have been called first; the boolean from bindService
        // is not checked, and the connection result arrives only through mConnection.
        mContext.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 直接发送消息，如果没有调用 start 会自动是要调用start的
     */
    public void sendMessage(String str) {
        // A null binder means the service is not connected yet or has disconnected, so the text
        // waits here until receive() sends it after binding.
        if (iCloudAppCommunication == null) {
            msgRunnable = new MsgRunnable(str);
            start();
        } else {
            send(str);
        }
    }

    /**
     * 接收消息
     * 需要在服务连接成功后才能调用
     */
    public void receive() {
        try {
            // The listener is registered before the pending message is sent; if registration
            // throws, the catch skips that send and msgRunnable stays set.
            iCloudAppCommunication.setOnCloudAppRecvDataListener(new ICloudAppListener.Stub() {
                @Override
                public void onCloudAppRecvData(byte[] bytes) throws RemoteException {
                    String str = bytesToString(bytes);
                    if (mListener != null) {
                        mListener.receive(str);
                    }
                }
            });
            //延时调用一次消息发射
            if (msgRunnable != null) {
                // run() calls send directly on this thread rather than posting it, and the slot is
                // then cleared so the message goes out only once.
                msgRunnable.run();
                msgRunnable = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * byte[] 转成 String
     */
    public String bytesToString(byte[] bytes) {
        String str = null;
        try {
            // Uses the platform default charset; a null array makes the constructor throw, the
            // catch handles it, and null is returned.
            str = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * String 转成 byte[]
     */
    public byte[] stringToBytes(String str) {
        byte[] bytes = null;
        try {
            // Encodes with the platform default charset; a null string lands in the catch, and
            // null is returned.
            bytes = str.getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }


    /**
     * 发送消息
     */
    private void send(String str) {
        try {
            // Expects a live binder; sendMessage calls this only after checking
            // iCloudAppCommunication, and receive reaches it only after connecting.
            iCloudAppCommunication.sendCloudAppData(stringToBytes(str));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "onServiceConnected: 服务连接成功");
            // Must be assigned before receive() runs below, because receive uses it at once.
            iCloudAppCommunication = ICloudAppCommunication.Stub.asInterface(iBinder);
            if (mListener != null) {
                mListener.servicesSuccess("成功");
            }
            receive();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "onServiceDisconnected: 服务断开连接");
            // Clearing the binder makes the next sendMessage store its text and bind again.
            iCloudAppCommunication = null;
            if (mListener != null) {
                mListener.serviceFail("服务断开连接");
            }
        }
    };


    public void setReceiveOnclickListener(ReceiveOnclickListener listener) {
        this.mListener = listener;
    }





     /**
      * Callbacks for received text (null if decoding failed), for a successful bind and for a
      * disconnect.
      */
     public interface ReceiveOnclickListener{
         void receive(String str);
         void servicesSuccess(String str);
         void serviceFail(String str);
     }


   /**
    * Wraps one pending message so that receive() can send it once the binder is ready.
    */
   private class MsgRunnable implements Runnable{
        private String mMessage;
        public MsgRunnable(String message) {
            mMessage = message;
        }

        @Override
        public void run() {
            send(mMessage);
        }
   }

}
