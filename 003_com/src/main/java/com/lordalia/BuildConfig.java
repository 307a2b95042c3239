package com.lordalia;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.xy51.qhjx.sy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qhjxSame";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.5";
}
