package stubs.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game server's account store (not the real server): the login tokens it has
 * issued, in memory. A token names the account it was issued to until that account logs out.
 */
public final class Accounts {

    /** login token (userTk) -> account */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private Accounts() {
    }

    /** A login of the account: a new token for it. */
    public static String issueToken(String account) {
        String token = "TK" + UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return token;
    }

    /** The account the token was issued to, or null when none (unknown or logged out). */
    public static String account(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** The token no longer names an account (a logout, or the session ended); tells whether it did. */
    public static boolean logout(String token) {
        return token != null && TOKENS.remove(token) != null;
    }
}
