package stubs.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game-server stand-in's users (not the real user store): accounts, their passwords and phones,
 * and the login tokens issued to them, kept in memory for the process.
 */
public final class Accounts {
    /** account -> password */
    public static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    /** token -> account */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** phone -> account */
    public static final Map<String, String> PHONES = new ConcurrentHashMap<>();

    private Accounts() {
    }

    /** A new login token for the account. */
    public static String issueToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return token;
    }
}
