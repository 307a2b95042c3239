package com.eldero.cas.common;

/** Stand-in for the cloud-phone (CAS) SDK (not the real SDK): decoding switch: 0 decodes H.264 with MediaCodec in Java, any other value in the native library. */
public class CloudAppConfig {
    public static int DECODE_TYPE = 0;
}
