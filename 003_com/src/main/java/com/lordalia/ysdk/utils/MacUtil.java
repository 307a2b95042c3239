/*
 * Reads a hardware address from the system's network interface list and formats it as
 * colon-separated lowercase hex pairs. eth0 is tried first, and wlan0 only when that gives
 * nothing. A SocketException, an absent interface or an interface without an address all end as an
 * empty string rather than null. The Context argument is not read.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 读取本机网卡的 MAC 地址
 */
public class MacUtil {

    /**
     * 先找有线网卡 eth0，再找无线网卡 wlan0，格式如 "00:11:22:aa:bb:cc"；都没有时返回空字符串。
     */
    public static String getMac(Context context) {
        try {
            String mac = getMacByName("eth0");
            if (mac.length() == 0) {
                mac = getMacByName("wlan0");
            }
            return mac;
        } catch (SocketException e) {
            LOG.i("MacUtil", "getMac failed:" + e.getMessage());
            return "";
        }
    }

    private static String getMacByName(String name) throws SocketException {
        // Names are compared ignoring case, and the first matching interface decides the result
        // even when it has no address.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!name.equalsIgnoreCase(networkInterface.getName())) {
                continue;
            }
            byte[] address = networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                // A colon goes before every pair but the first, so six bytes give 17 characters.
                if (sb.length() > 0) {
                    sb.append(":");
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        return "";
    }
}
