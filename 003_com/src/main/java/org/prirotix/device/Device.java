/*
 * Passes four motion arrays straight to a native method, which needs its library loaded before the
 * first call or the call throws UnsatisfiedLinkError.
 */
package org.prirotix.device;

/**
 * 设备能力与原生引擎之间的桥：把 Motion 的传感器数据交给原生层。
 */
public class Device {

    /**
     * 欧拉角、陀螺仪、重力加速度、线性加速度，各三个分量。
     */
    public static void handleNativeOnMotion(float[] eulor, float[] gyroscope, float[] gravity, float[] lineAcceler) {
        nativeOnMotion(eulor, gyroscope, gravity, lineAcceler);
    }

    private static native void nativeOnMotion(float[] eulor, float[] gyroscope, float[] gravity, float[] lineAcceler);
}
