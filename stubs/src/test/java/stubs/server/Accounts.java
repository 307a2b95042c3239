package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user store of the game-server stand-in (not the real user centre): accounts with the password
 * they were given (as the program sends it, md5), the login tokens issued and the phones bound (a
 * phone login makes its account at the first login), kept in memory for the process.
 */
public final class Accounts {

    /** account (or user name) -> password */
    public static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    /** token -> account */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** phone -> account */
    public static final Map<String, String> PHONES = new ConcurrentHashMap<>();
    /** user name bound to another account (a visitor's) -> that account */
    public static final Map<String, String> NAMES = new ConcurrentHashMap<>();

    private Accounts() {
    }

    /** Registers the account; false when it exists already. */
    public static boolean register(String account, String password) {
        return PASSWORDS.putIfAbsent(account, password) == null;
    }

    public static boolean exists(String account) {
        return PASSWORDS.containsKey(account);
    }

    public static boolean checkPassword(String account, String password) {
        return password != null && password.equals(PASSWORDS.get(account));
    }

    public static void setPassword(String account, String password) {
        PASSWORDS.put(account, password);
    }

    /** A new login token for the account. */
    public static String issueToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return token;
    }

    /** The account a token was issued for, or null. */
    public static String accountForToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** The token names no account any more (a logout, or the session ended); tells whether it did. */
    public static boolean dropToken(String token) {
        return token != null && TOKENS.remove(token) != null;
    }

    /** Binds the phone to the account, as the user centre's phone binding does. */
    public static void bindPhone(String account, String phone) {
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

    /** The account of the phone, made at its first SMS login. */
    public static String phoneLogin(String phone) {
        String account = PHONES.get(phone);
        if (account == null) {
            account = "xy" + phone;
            PHONES.put(phone, account);
        }
        return account;
    }

    /** The LoginResult bean of the plugin: the account, its token and the way it logs in (2: phone). */
    public static JsonObject loginResult(String account, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("xyAccount", account);
        data.addProperty("gameAccount", account);
        data.addProperty("gameNickName", account);
        data.addProperty("userTk", token);
        data.addProperty("loginType", PHONES.containsValue(account) ? 2 : 0);
        return data;
    }
}
