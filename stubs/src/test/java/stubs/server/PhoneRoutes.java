package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;

/**
 * Endpoints of the game-server stand-in for the plugin's phone login (not the real servers): the
 * SMS code (SEND_MESSAGE), the SMS login (MESSAGE_LOGIN) and the remote input of a phone that
 * scanned the TV's QR code (GET_INPUT_INFO). No SMS leaves the machine: the code "sent" is kept per
 * phone, and a test reads it with {@link #smsCode} as a user reads the SMS. What a phone typed into
 * the remote-input page arrives only by a test's own call to {@link #remoteInput}.
 */
public final class PhoneRoutes {
    /** phone -> the last code sent to it */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** eventId (the QR code's) -> text typed on the phone, not yet fetched by the TV */
    private static final Map<String, String> INPUTS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private PhoneRoutes() {
    }

    /** The SMS code last sent to the phone, or null. */
    public static String smsCode(String phone) {
        return CODES.get(phone);
    }

    /** The phone that opened the QR code's page (its eventId) typed the text and sent it. */
    public static void remoteInput(String eventId, String text) {
        INPUTS.put(eventId, text);
    }

    /** The game's operator turns on remote input (yts_params.isRemoteInputOpened) for the game. */
    public static void openRemoteInput() {
        PluginRoutes.YTS_PARAMS.addProperty("isRemoteInputOpened", "1");
    }

    static void register() {
        // SEND_MESSAGE (LoginPhonePresenter.getVerifyCode): "sends" a new 6-digit code to the phone.
        GameServer.route("/game-center/login/sendMessage", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String phone = request.param("phone");
                if (phone.isEmpty() || request.param("sendType").isEmpty()) {
                    return fail(400, "phone and sendType are required");
                }
                CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                JsonObject data = new JsonObject();
                data.addProperty("type", 1);
                data.addProperty("message", "验证码已发送");
                return ok(data);
            }
        });

        // MESSAGE_LOGIN (LoginPhonePresenter.login): the code last sent to the phone logs its account
        // in (made at the first login) and gets a new token; any other code is refused.
        GameServer.route("/game-center/login/messageLogin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String phone = request.param("phone");
                String code = request.param("code");
                if (code.isEmpty() || !code.equals(CODES.get(phone))) {
                    return fail(4001, "验证码错误");
                }
                CODES.remove(phone);
                String account = Accounts.phoneLogin(phone);
                Accounts.setPassword(account, request.param("password"));
                return ok(Accounts.loginResult(account, Accounts.issueToken(account)));
            }
        });

        // GET_INPUT_INFO (PollingHelp): what the phone typed for the QR code's eventId, handed over once.
        GameServer.route("/syhd-game-sdk/crossScreen/appQrcodeQuery", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String content = INPUTS.remove(request.param("eventId"));
                if (content == null) {
                    return fail(201, "暂无输入");
                }
                JsonObject data = new JsonObject();
                data.addProperty("content", content);
                return ok(data);
            }
        });
    }
}
