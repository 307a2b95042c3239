/*
 * Classifies the device's connection into a NetworkState and reports the active network's type
 * name and extra info. getNetworkState first requires an active, available network. It then checks
 * for connected Ethernet, then connected Wi‑Fi, and only then maps the mobile subtype to 2G or 3G.
 * hasNetwork reduces that state to a boolean.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    /**
     * Each constant carries an int code from 0 to 5 in declaration order, read through getValue.
     */
    public enum NetworkState{
        NETWORN_NONE(0),
        NETWORN_WIFI(1),
        TWO_G(2),
        THREE_G(3),
        AVAILABLE(4),
        ETHERNET(5);

        public int mValut;

        NetworkState(int i){
            this.mValut = i;
        }

        public int getValue() {
            return mValut;
        }
    }
    /**
     * Returns null for a null context. The Ethernet and Wi‑Fi checks look up those network types
     * directly rather than the active network, so a connected Ethernet link is reported even when
     * another network is active.
     */
    public static NetworkState getNetworkState(Context context) {
        if(context == null) return null;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return NetworkState.NETWORN_NONE;
        }
        NetworkInfo netWorkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if ((netWorkInfo != null)
                && (netWorkInfo.getState() == NetworkInfo.State.CONNECTED))
            return NetworkState.ETHERNET;

        netWorkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netWorkInfo != null && netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return NetworkState.NETWORN_WIFI;
        }
        netWorkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Without mobile network info, an active network that is neither Ethernet nor Wi‑Fi counts
        // as AVAILABLE.
        if (netWorkInfo == null)
            return NetworkState.AVAILABLE;
        switch (netWorkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetworkState.AVAILABLE;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkState.TWO_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return NetworkState.THREE_G;
        }
        // Subtypes not listed above, LTE for example, fall through to AVAILABLE rather than a
        // generation.
        return NetworkState.AVAILABLE;
    }


    /**
     * 判断当前是否有可用网络
     *
     * @param context 上下文
     * @return 有网络时为true
     */
    public static boolean hasNetwork(Context context) {
        return getNetworkState(context) != NetworkState.NETWORN_NONE;
    }

    /**
     * 获取网络的详细信息
     *
     * @param context 上下文
     * @return String数组 arr[0]=类型, arr[1]= 附加信息
     */
    public static String[] getNetworkDetailState(Context context) {
        // Both entries stay null unless the active network is connected. Wi‑Fi gets an empty extra
        // string; any other type gets getExtraInfo, which may itself be null.
        String[] parameter = new String[2];
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            NetworkInfo.State state = activeNetInfo.getState();
            if (NetworkInfo.State.CONNECTED == state) {
                if ("WIFI".equals(activeNetInfo.getTypeName().toUpperCase())) {
                    parameter[0] = activeNetInfo.getTypeName();
                    parameter[1] = "";
                } else {
                    parameter[0] = activeNetInfo.getTypeName();
                    parameter[1] = activeNetInfo.getExtraInfo();
                }
            }
        }
        return parameter;
    }

    /**
     * 本机网卡的 MAC 地址（见 MacUtil.getMac）
     */
    public static String getDeviceMac(Context context) {
        return MacUtil.getMac(context);
    }
}
