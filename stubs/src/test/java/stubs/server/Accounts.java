package stubs.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game-server stand-in's user store (not the real user database), shared by the routes
 * classes: accounts and their passwords, issued login tokens, bound phones. In memory only.
 */
public final class Accounts {
    /** user name -> md5 of the password */
    public static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    /** user name -> xyAccount it belongs to */
    public static final Map<String, String> NAMES = new ConcurrentHashMap<>();
    /** userTk -> xyAccount */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** phone -> xyAccount */
    public static final Map<String, String> PHONES = new ConcurrentHashMap<>();

    private Accounts() {
    }

    /** Issues a new login token for the account. */
    public static String issueToken(String xyAccount) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, xyAccount);
        return token;
    }

    /** The account the token was issued to, or null. */
    public static String accountOf(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** The phone bound to the account, or "". */
    public static String phoneOf(String xyAccount) {
        for (Map.Entry<String, String> e : PHONES.entrySet()) {
            if (e.getValue().equals(xyAccount)) {
                return e.getKey();
            }
        }
        return "";
    }
}
