package stubs.server;

import com.google.gson.JsonObject;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;

/**
 * Endpoints of the game-server stand-in that the plugin calls right after a login (UserLogin's
 * post-login steps and CheckTokenManager), answered from the request and the shared
 * {@link Accounts} store: the token check knows the accounts and tokens issued
 * there. This stand-in has no gift bag for any game.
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

        // GET_VISITOR_CHECKING_STATUS (UserLogin.checkVisitorStatus): 201 for an account with a
        // password of its own (the plugin then counts it as bound, as after a binding), 200 for an
        // account registered without one (a visitor's), 400 for an unknown one.
        GameServer.route("/syhd-user/user/checkingVisitorUser", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xyAccount");
                JsonObject data = new JsonObject();
                data.addProperty("code", Accounts.exists(account) ? (Accounts.checkPassword(account, "") ? 200 : 201) : 400);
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
    }
}
