package stubs.server;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;

/**
 * Endpoints of the game-server stand-in (not the real servers) for binding a visitor account
 * and binding or rebinding a phone (plugin ApiConstant): the user-name check and bind, the WeChat and
 * QQ bind QR codes and their polling, the phone bind-state check and the phone bind (with the SMS
 * code that PhoneRoutes "sent"). Answers use the JsonCallback
 * envelope {"code":200,"message":...,"data":...}; the bind beans carry their own code in data.
 *
 * No phone scans a QR code unless a test's own call plays it (scanWeChat, scanQQ).
 */
public final class BindRoutes {

    /** WeChat bind QR uuid / QQ bind QR session -> xyAccount that asked for it */
    private static final Map<String, String> WX_QR = new ConcurrentHashMap<>();
    private static final Map<String, String> QQ_QR = new ConcurrentHashMap<>();
    /** QR uuid / session -> the WeChat or QQ user that scanned it */
    private static final Map<String, String> WX_SCANNED = new ConcurrentHashMap<>();
    private static final Map<String, String> QQ_SCANNED = new ConcurrentHashMap<>();
    /** WeChat / QQ user -> the xyAccount it is bound to */
    public static final Map<String, String> WECHAT_BOUND = new ConcurrentHashMap<>();
    public static final Map<String, String> QQ_BOUND = new ConcurrentHashMap<>();

    private BindRoutes() {
    }

    /** A phone's WeChat user scans the newest WeChat bind QR code; tells whether there was one. */
    public static boolean scanWeChat(String wechatUser) {
        return scan(WX_QR, WX_SCANNED, wechatUser);
    }

    /** A phone's QQ user scans the newest QQ bind QR code; tells whether there was one. */
    public static boolean scanQQ(String qqUser) {
        return scan(QQ_QR, QQ_SCANNED, qqUser);
    }

    /** The game's operator opens QQ login in the game's config (yts_params isQqLogin). */
    public static void openQQLogin() {
        PluginRoutes.YTS_PARAMS.addProperty("isQqLogin", "1");
    }

    private static String newest;

    private static synchronized boolean scan(Map<String, String> codes, Map<String, String> scanned, String user) {
        if (newest == null || !codes.containsKey(newest)) {
            return false;
        }
        scanned.put(newest, user);
        return true;
    }

    static void register() {
        // GET_USER_NAME_VERIFICATION: exists 1 when the name is taken.
        GameServer.route("/syhd-user/user/userNameVerification", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("name").isEmpty()) {
                    return fail(400, "用户名不能为空");
                }
                JsonObject data = bean(200, "success");
                data.addProperty("exists", Accounts.PASSWORDS.containsKey(request.param("name")) ? 1 : 0);
                return ok(data);
            }
        });

        // GET_VISITOR_ACCOUNT_BIND: gives the visitor account a user name and password; that
        // name can then log in to it.
        GameServer.route("/syhd-user/user/bindingUserName", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String name = request.param("name");
                String xyAccount = request.param("xyAccount");
                if (name.isEmpty() || request.param("passWord").isEmpty()) {
                    return fail(400, "参数错误");
                }
                if (!Accounts.TOKENS.containsValue(xyAccount)) {
                    return fail(404, "账号不存在");
                }
                if (Accounts.PASSWORDS.containsKey(name)) {
                    return fail(401, "用户名已存在");
                }
                if (Accounts.NAMES.containsValue(xyAccount)) {
                    return fail(402, "该账号已绑定用户名");
                }
                Accounts.PASSWORDS.put(name, request.param("passWord"));
                Accounts.NAMES.put(name, xyAccount);
                return ok(bean(200, "绑定成功"));
            }
        });

        // GET_WEICHAT_BIND_QR: a QR code for binding WeChat to the given account.
        GameServer.route("/game-center/login/getWechatBindingQr", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) throws Exception {
                return newQr(WX_QR, request.param("xyAccount"), "uuid", "http://wx-bind.example/qr?uuid=");
            }
        });

        // GET_WEICHAT_BIND: 202 until a WeChat user scans, then 200 (bound), or 204 when that
        // WeChat is bound to another account; 201 for an unknown code.
        GameServer.route("/game-center/login/queryWechatQrCodeBinding", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return ok(pollBind(WX_QR, WX_SCANNED, WECHAT_BOUND, request.param("uuid"), 201, 202, 204, "该微信已绑定其他账号"));
            }
        });

        // GET_QQ_LOGIN_QR ("binding"): a QR code for binding QQ to the account sent.
        // The same path serves the QQ login QR (ThirdLoginRoutes) for any other type.
        final GameServer.Route qqLoginQr = GameServer.route("/game-center/login/getQQCodeUrl");
        GameServer.route("/game-center/login/getQQCodeUrl", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) throws Exception {
                if (!"binding".equalsIgnoreCase(request.param("type"))) {
                    return qqLoginQr.answer(request);
                }
                return newQr(QQ_QR, request.param("xyAccount"), "sessionId", "http://qq-bind.example/qr?session=");
            }
        });

        // GET_QQ_BIND: 201 until a QQ user scans, then 200 (bound), or 4004 when that QQ is bound
        // to another account or the session is unknown.
        GameServer.route("/game-center/login/qqQrCodeBinding", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return ok(pollBind(QQ_QR, QQ_SCANNED, QQ_BOUND, request.param("sessionId"), 4004, 201, 4004, "该QQ已绑定其他账号"));
            }
        });

        // PHONE_NUM_IS_BIND (UserReBindDialog): flag 1 when the phone is bound to an account.
        GameServer.route("/syhd-user/user/verifyPhoneInBind", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                boolean bound = Accounts.PHONES.containsKey(request.param("phone"));
                JsonObject data = new JsonObject();
                data.addProperty("flag", bound ? "1" : "0");
                data.addProperty("resultMessage", bound ? "该手机号已绑定其他账号" : "该手机号未绑定");
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 200);
                answer.addProperty("status", 1);
                answer.add("data", data);
                return answer.toString();
            }
        });


        // PHONE_BIND: binds the phone to the account after checking its code; a rebind also
        // checks the code of the phone bound before (bindPhone, bindPhoneCode) and frees it.
        GameServer.route("/syhd-user/user/phoneBind", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String xyAccount = request.param("xYAccount");
                String phone = request.param("phone");
                String oldPhone = request.param("bindPhone");
                if (!Accounts.TOKENS.containsValue(xyAccount)) {
                    return fail(404, "账号不存在");
                }
                if (!request.param("code").equals(PhoneRoutes.CODES.get(phone))) {
                    return ok(result("403", "验证码错误"));
                }
                if (Accounts.PHONES.containsKey(phone)) {
                    return ok(result("402", "该手机号已绑定其他账号"));
                }
                if (!oldPhone.isEmpty() && (!xyAccount.equals(Accounts.PHONES.get(oldPhone))
                        || !request.param("bindPhoneCode").equals(PhoneRoutes.CODES.get(oldPhone)))) {
                    return ok(result("407", "原手机号验证失败"));
                }
                if (oldPhone.isEmpty() && !Accounts.phoneOf(xyAccount).isEmpty()) {
                    return ok(result("408", "该账号已绑定手机号"));
                }
                Accounts.PHONES.remove(oldPhone);
                Accounts.PHONES.put(phone, xyAccount);
                PhoneRoutes.CODES.remove(phone);
                PhoneRoutes.CODES.remove(oldPhone);
                return ok(result("success", "绑定成功"));
            }
        });
    }

    /** A new bind QR code for a logged-in account, named by idName (uuid or sessionId) in the answer. */
    private static String newQr(Map<String, String> codes, String xyAccount, String idName, String url) throws Exception {
        if (!Accounts.TOKENS.containsValue(xyAccount)) {
            return fail(404, "账号不存在");
        }
        String id = UUID.randomUUID().toString();
        codes.put(id, xyAccount);
        newest = id;
        JsonObject data = bean(200, "success");
        data.addProperty(idName, id);
        data.addProperty("codeUrl", URLEncoder.encode(url + id, "UTF-8"));
        return ok(data);
    }

    /** One poll of a bind QR code: unknown, waiting for a scan, bound, or taken by another account. */
    private static JsonObject pollBind(Map<String, String> codes, Map<String, String> scanned, Map<String, String> bound,
                                       String code, int unknown, int waiting, int taken, String takenMessage) {
        String xyAccount = codes.get(code);
        if (xyAccount == null) {
            return bean(unknown, "二维码已失效");
        }
        String user = scanned.get(code);
        if (user == null) {
            return bean(waiting, "等待扫码");
        }
        codes.remove(code);
        String owner = bound.get(user);
        if (owner != null && !owner.equals(xyAccount)) {
            return bean(taken, takenMessage);
        }
        bound.put(user, xyAccount);
        return bean(200, "绑定成功");
    }

    private static JsonObject bean(int code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", message);
        return data;
    }

    private static JsonObject result(String flag, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("flag", flag);
        data.addProperty("resultMessage", message);
        return data;
    }
}
