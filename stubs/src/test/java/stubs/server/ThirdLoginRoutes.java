package stubs.server;

import com.google.gson.JsonObject;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;

/**
 * Endpoints of the game-server stand-in (not the real server) for the plugin's WeChat, QQ, visitor
 * and channel (third-party) logins (com.lordalia.stvgamesdk.plugin.constant.ApiConstant). Answers use
 * the JsonCallback envelope {"code":200,"message":...,"data":...}.
 *
 * A login QR code stays unscanned, and its poll answers without data, until a test's own call to
 * {@link #scan} plays the phone that scanned it. A WeChat app login code is valid only when a test's
 * own call to {@link #weChatCode} played WeChat authorising the user. Each outside identity (WeChat
 * user, QQ union id, channel user id) gets one account of its own, made on its first login.
 */
public final class ThirdLoginRoutes {

    private static final String GAME = "/game-center/login/";
    private static final String NOT_SCANNED = "";

    /** QR id (WeChat uuid or QQ sessionId) -> the identity that scanned it, or NOT_SCANNED */
    private static final Map<String, String> QR = new ConcurrentHashMap<>();
    /** WeChat login code -> WeChat user */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** "wechat:user", "qq:unionId", "third:userId", "visitor:account" -> account */
    private static final Map<String, String> IDENTITIES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(10001);

    private ThirdLoginRoutes() {
    }

    /**
     * Plays a phone scanning the QR code whose text is given and confirming the login as the user
     * ("wechat:NAME" for a WeChat QR, "qq:UNIONID" for a QQ QR).
     */
    public static void scan(String qrText, String identity) {
        String id = qrText.substring(qrText.indexOf('=') + 1);
        if (!QR.containsKey(id)) {
            throw new IllegalArgumentException("no such login QR: " + qrText);
        }
        QR.put(id, identity);
    }

    /** Plays WeChat authorising its user for this app: the code WeChat hands the app. */
    public static String weChatCode(String weChatUser) {
        String code = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        CODES.put(code, weChatUser);
        return code;
    }

    static void register() {
        // GET_WX_QR (LoginByWeChatDialog): a new WeChat login QR, unscanned.
        GameServer.route(GAME + "getWechatLoginQr", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) throws Exception {
                String uuid = UUID.randomUUID().toString().replace("-", "");
                QR.put(uuid, NOT_SCANNED);
                JsonObject data = new JsonObject();
                data.addProperty("uuid", uuid);
                data.addProperty("qrCodeUrl", URLEncoder.encode("https://wx.gamehost.example/wxlogin?uuid=" + uuid, "UTF-8"));
                return ok(data);
            }
        });
        // USER_WE_CHAT_LOGIN (polled): no data until the QR was scanned, then the login, once.
        GameServer.route(GAME + "userWeChatLogin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return qrLogin(request.param("uuid"), 1);
            }
        });
        // WX_PHONE_LOGIN (WxLoginHelper, app QR): the WeChat user of the code, once.
        GameServer.route(GAME + "wxPhoneLogin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String user = CODES.remove(request.param("code"));
                if (user == null) {
                    return fail(40029, "invalid code");
                }
                return ok(login("wechat:" + user, 1));
            }
        });
        // appQrLoginInfo (LoginByWeChatDialog, app QR): what WeChat's DiffDevOAuth.auth needs.
        GameServer.route("/game-center/wechat/getWechatAppQrLoginInfo", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty()) {
                    return fail(400, "appId is required");
                }
                JsonObject data = new JsonObject();
                data.addProperty("weChatAppId", "wx" + request.param("appId"));
                data.addProperty("scope", "snsapi_login");
                data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.addProperty("signature", UUID.randomUUID().toString().replace("-", ""));
                return ok(data);
            }
        });
        // GET_QQ_LOGIN_QR (LoginByQQDialog): a new QQ login QR, unscanned.
        GameServer.route(GAME + "getQQCodeUrl", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) throws Exception {
                if (request.param("type").isEmpty()) {
                    return fail(400, "type is required");
                }
                String sessionId = UUID.randomUUID().toString().replace("-", "");
                QR.put(sessionId, NOT_SCANNED);
                JsonObject data = new JsonObject();
                data.addProperty("sessionId", sessionId);
                data.addProperty("codeUrl", URLEncoder.encode("https://qr-login.example/qqlogin?sessionId=" + sessionId, "UTF-8"));
                return ok(data);
            }
        });
        // GET_QQ_LOGIN (polled): as the WeChat poll.
        GameServer.route(GAME + "qqQrCodeLogin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return qrLogin(request.param("sessionId"), 5);
            }
        });
        // GET_QQ_UIONID (QQLogin): QQ Connect's graph.qq.com/oauth2.0/me, the openid and unionid of a
        // token its sign-in (com.tencent.tauth.Tencent stand-in) issued; QQ's own error otherwise.
        GameServer.route("/oauth2.0/me", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String openId = Tencent.openIdOf(request.param("access_token"));
                JsonObject answer = new JsonObject();
                if (openId == null) {
                    answer.addProperty("error", 100016);
                    answer.addProperty("error_description", "access token check failed");
                } else {
                    answer.addProperty("openid", openId);
                    answer.addProperty("unionid", "UID_" + openId);
                }
                return answer.toString();
            }
        });
        // GET_QQ_DATA (QQLogin): the account of the QQ union id.
        GameServer.route(GAME + "qqAppLogin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("accessToken").isEmpty() || request.param("unionId").isEmpty()) {
                    return fail(400, "accessToken and unionId are required");
                }
                return ok(login("qq:" + request.param("unionId"), 5));
            }
        });
        // GET_VISITOR_LOGIN: the visitor account named, or a new one.
        GameServer.route(GAME + "visitorsLogin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xyAccount");
                if (account.isEmpty() || !IDENTITIES.containsKey("visitor:" + account)) {
                    account = "yk" + NEXT.getAndIncrement();
                    IDENTITIES.put("visitor:" + account, account);
                }
                return ok(login("visitor:" + account, 4));
            }
        });
        // TRIPARTITE_LOGIN (UserLogin.uploadThirdUserInfo): the account of the channel's user id.
        GameServer.route(GAME + "tripartiteLogin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("thirdPartyUserId").isEmpty()) {
                    return fail(400, "thirdPartyUserId is required");
                }
                return ok(login("third:" + request.param("thirdPartyUserId"), 3));
            }
        });
    }

    private static String qrLogin(String id, int loginType) {
        String identity = QR.get(id);
        if (identity == null) {
            return fail(400, "二维码已失效");
        }
        if (identity.equals(NOT_SCANNED)) {
            return ok(null);
        }
        QR.remove(id);
        return ok(login(identity, loginType));
    }

    /** The LoginResult of the identity's account (made on its first login), with a new token. */
    private static JsonObject login(String identity, int loginType) {
        String account = IDENTITIES.get(identity);
        if (account == null) {
            account = "xy" + NEXT.getAndIncrement();
            IDENTITIES.put(identity, account);
        }
        JsonObject data = new JsonObject();
        data.addProperty("xyAccount", account);
        data.addProperty("gameAccount", account);
        data.addProperty("gameNickName", identity.substring(identity.indexOf(':') + 1));
        data.addProperty("userTk", Accounts.issueToken(account));
        data.addProperty("loginType", loginType);
        return data;
    }
}
