/**
 * Stand-in for the QQ Connect sign-in SDK (not the real SDK): its constants.
 */
package com.tencent.connect.common;

public final class Constants {
    /** request code of a sign-in started for a result */
    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }
}
