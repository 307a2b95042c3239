package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game server's user store (not the real server): the accounts, their passwords,
 * the login tokens issued and the phones bound, kept in memory for every routes class to share.
 */
public final class Accounts {

    /** account -> password */
    public static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    /** token (userTk) -> account */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** phone -> account */
    public static final Map<String, String> PHONES = new ConcurrentHashMap<>();

    private Accounts() {
    }

    /** Registers an account with its password and issues it a token, which is returned. */
    public static String register(String account, String password) {
        PASSWORDS.put(account, password);
        String token = "tk-" + account;
        TOKENS.put(token, account);
        return token;
    }

    /** The account a token was issued to, or null. */
    public static String account(String token) {
        return token == null ? null : TOKENS.get(token);
    }
}
