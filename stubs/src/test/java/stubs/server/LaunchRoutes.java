package stubs.server;

import com.google.gson.JsonObject;

/**
 * Endpoints of the game-server stand-in that the plugin calls right after a login (UserLogin's
 * post-login steps and CheckTokenManager), answered from the request and the shared
 * {@link Accounts} store: the token check knows the accounts and tokens issued
 * there. This stand-in has no gift bag or notice for any game, switches real-name certification
 * on, and has no account recorded as real-named.
 */
final class LaunchRoutes {

    private LaunchRoutes() {
    }

    static void register() {
        // CHECK_TOKEN (CheckTokenManager): whether the token is still the account's.
        GameServer.route("/syhd-pulse/pulse/check_token", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("xyAccount").isEmpty() || request.param("token").isEmpty()) {
                    return fail(400, "xyAccount and token are required");
                }
                JsonObject data = new JsonObject();
                data.addProperty("isValid", request.param("xyAccount").equals(Accounts.accountForToken(request.param("token"))));
                return ok(data);
            }
        });

        // GET_VISITOR_CHECKING_STATUS (UserLogin.checkVisitorStatus): 200 for an account with a
        // password of its own, 201 for a visitor's account (none), 400 for an unknown one.
        GameServer.route("/syhd-user/user/checkingVisitorUser", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xyAccount");
                JsonObject data = new JsonObject();
                data.addProperty("code", Accounts.exists(account) ? (Accounts.checkPassword(account, "") ? 201 : 200) : 400);
                return ok(data);
            }
        });

        // GIFT_BAG (UserLogin.loginGiftBag, read as a plain GiftBag): no login gift for any game.
        GameServer.route("/wshouyou-phone/gameGiftCardAction_loginGiftCard", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject answer = new JsonObject();
                answer.addProperty("status", 0);
                return answer.toString();
            }
        });

        // GET_NOTICE (NoticeManager.checkNotice): no notices.
        GameServer.route("/syhd-game-sdk/noticeDrainage/queryNoticeDrainage", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return ok(new JsonObject());
            }
        });

        // GET_SWITCH (UserLogin.checkIdCard): real-name certification is required of every game;
        // pay check, login time limit and reports are off.
        GameServer.route("/syhd-anti-addiction/switch/getSwitch", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject data = new JsonObject();
                data.addProperty("certificationSwitch", 1);
                data.addProperty("paySwitch", 0);
                data.addProperty("limitLoginTimeSwitch", 0);
                data.addProperty("reportSwitch", 0);
                return ok(data);
            }
        });

        // CERTIFICATION_STATE (UserLogin.checkIdCard): no account is real-named here (0).
        GameServer.route("/syhd-anti-addiction/certification/findByXyAccount", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("xyAccount").isEmpty()) {
                    return fail(400, "xyAccount is required");
                }
                JsonObject data = new JsonObject();
                data.addProperty("certification", 0);
                return ok(data);
            }
        });
    }

    private static String ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "success");
        answer.add("data", data);
        return answer.toString();
    }

    private static String fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer.toString();
    }
}
