/*
 * Keeps one lazily created client that opens a socket to the address in the manifest meta-data and
 * writes length-prefixed messages. connect and send each queue their work on the ThreadUtils
 * executor and lock on the client, so the two never touch the stream at once. A send that runs
 * while no stream is open is logged and dropped, so connect must succeed first.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 云手机（海马云、华为云以外）与云端代理之间的 TCP 长连接。
 * 代理地址取自 AndroidManifest 的 meta-data "STV_CLOUD_TCP_SERVER"（host:port），未配置时不连接。
 * 每条消息为 4 字节大端长度加内容。
 */
public class TCPClient {
    private static final String TAG = "TCPClient";
    private static final String META_SERVER = "STV_CLOUD_TCP_SERVER";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TCPClient mInstance;

    private DataOutputStream out;

    private TCPClient() {
    }

    public static TCPClient getInstance() {
        if (mInstance == null) {
            synchronized (TCPClient.class) {
                if (mInstance == null) {
                    mInstance = new TCPClient();
                }
            }
        }
        return mInstance;
    }

    public void connect() {
        final String server = getServer();
        // A value with no colon cannot be split into host and port, so it is treated like a
        // missing one.
        if (TextUtils.isEmpty(server) || !server.contains(":")) {
            LOG.i(TAG, "未配置云端代理地址");
            return;
        }
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (TCPClient.this) {
                    try {
                        // Splitting at the last colon turns "proxy:9000" into host "proxy" and
                        // port 9000; a bad port throws NumberFormatException, which is caught and
                        // logged.
                        int index = server.lastIndexOf(':');
                        Socket socket = new Socket(server.substring(0, index), Integer.parseInt(server.substring(index + 1)));
                        // Only the output side is kept; out stays null if the socket fails, which
                        // makes later sends drop.
                        out = new DataOutputStream(socket.getOutputStream());
                        LOG.i(TAG, "connected:" + server);
                    } catch (IOException | NumberFormatException e) {
                        LOG.e(TAG, "connect:" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 未连接时消息被丢弃
     */
    public void send(final byte[] data) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (TCPClient.this) {
                    if (out == null) {
                        LOG.i(TAG, "未连接，丢弃消息");
                        return;
                    }
                    try {
                        // writeInt puts the payload length as four big-endian bytes in front of
                        // it, so a 5-byte message goes out as 9 bytes.
                        out.writeInt(data.length);
                        out.write(data);
                        out.flush();
                    } catch (IOException e) {
                        LOG.e(TAG, "send:" + e.getMessage());
                    }
                }
            }
        });
    }

    private String getServer() {
        Application app = BaseApplication.getApplicationByReflection();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and a missing key also gives null,
            // so connect sees no server.
            return info.metaData == null ? null : info.metaData.getString(META_SERVER);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
