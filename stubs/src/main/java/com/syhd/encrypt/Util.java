package com.syhd.encrypt;

import java.security.SecureRandom;

/**
 * Stand-in for the vendor's request-signing jar (com.syhd.encrypt, not the real library): draws
 * the nonce a signed request carries.
 */
public class Util {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A fresh random number from 100000 to 999999 on every call. */
    public static int GetRandom() {
        return 100000 + RANDOM.nextInt(900000);
    }
}
