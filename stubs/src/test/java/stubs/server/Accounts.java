package stubs.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game servers' user store (not the real one): the accounts, passwords, bound
 * phones and login tokens that the game-server stand-in's routes share, kept in memory for the
 * life of the process. An account registered here can log in; a token issued here names its
 * account until it is dropped.
 */
public final class Accounts {

    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> PHONES = new ConcurrentHashMap<>();

    private Accounts() {
    }

    /** Registers the account; false when it is taken. */
    public static boolean register(String account, String password) {
        return PASSWORDS.putIfAbsent(account, password) == null;
    }

    public static boolean exists(String account) {
        return account != null && PASSWORDS.containsKey(account);
    }

    /** Whether the account exists and the password is its own. */
    public static boolean login(String account, String password) {
        return exists(account) && PASSWORDS.get(account).equals(password);
    }

    /** A new token for the account. */
    public static String issueToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return token;
    }

    /** The account the token was issued to, or null. */
    public static String accountForToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** The token names no account any more. */
    public static void dropToken(String token) {
        if (token != null) {
            TOKENS.remove(token);
        }
    }

    public static void bindPhone(String phone, String account) {
        PHONES.put(phone, account);
    }

    /** The account the phone is bound to, or null. */
    public static String accountForPhone(String phone) {
        return phone == null ? null : PHONES.get(phone);
    }

    /** The phone bound to the account, or "". */
    public static String phoneOf(String account) {
        for (Map.Entry<String, String> e : PHONES.entrySet()) {
            if (e.getValue().equals(account)) {
                return e.getKey();
            }
        }
        return "";
    }
}
