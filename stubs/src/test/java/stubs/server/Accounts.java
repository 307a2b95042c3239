package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game-server stand-in's user store (not the real servers' accounts): the accounts made by a
 * phone login, and the login tokens it issued. Kept in memory for the life of the process.
 */
public final class Accounts {
    /** phone -> account */
    static final Map<String, String> PHONES = new ConcurrentHashMap<>();
    /** token -> account */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** account -> password (a phone login sends the one the plugin keeps for the number) */
    static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();

    private Accounts() {
    }

    /** The account of the phone, made at its first login. */
    static String accountForPhone(String phone) {
        String account = PHONES.get(phone);
        if (account == null) {
            account = "xy" + phone;
            PHONES.put(phone, account);
        }
        return account;
    }

    static String issueToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return token;
    }

    /** The account the token was issued to, or null. */
    static String accountForToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** The LoginResult bean of the plugin: the account, its token and the way it logs in (2: phone). */
    static JsonObject loginResult(String account, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("xyAccount", account);
        data.addProperty("gameAccount", account);
        data.addProperty("gameNickName", account);
        data.addProperty("userTk", token);
        data.addProperty("loginType", PHONES.containsValue(account) ? 2 : 0);
        return data;
    }
}
