package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the game-server stand-in: the plugin's own API (com.lordalia.stvgamesdk.plugin
 * constant.ApiConstant) as far as Launcher.launch calls it before the user acts. Answers use the
 * JsonCallback envelope {"code":200,"message":...,"data":...} and are built from the request.
 *
 * This stand-in has no marquee, guide or shutdown configured for any game; an auto login is refused
 * (code 574), and the login screen shows, unless its token is one that {@link Accounts} issued.
 */
final class PluginRoutes {
    /** The game's yts_params switches; none is on unless a test turns it on. */
    static final JsonObject YTS_PARAMS = new JsonObject();

    private PluginRoutes() {
    }

    static void register() {
        // DAT_CONFIG_PARAMS (DatConfigManager): the config of the app id asked for, config_param and
        // online_param as JSON objects.
        GameServer.route("/game-center/param/init", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty()) {
                    return fail(400, "appId is required");
                }
                int appId = toInt(request.param("appId"));
                JsonObject configParam = new JsonObject();
                configParam.addProperty("realAppid", appId);
                JsonObject data = new JsonObject();
                data.addProperty("app_id", appId);
                data.add("config_param", configParam);
                data.addProperty("config_env", "cp");
                data.addProperty("pkg_name", "cloud.game." + appId);
                data.add("online_param", new JsonObject());
                data.add("yts_params", YTS_PARAMS);
                return ok(data);
            }
        });

        // OFFLINE_GAME (OfflineManager): no game is shut down, so login and pay stay open ("1").
        GameServer.route("/sdk/gameCloseAction/checkGameAppClose", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty()) {
                    return fail(400, "appId is required");
                }
                JsonObject data = new JsonObject();
                data.addProperty("loginStatus", "1");
                data.addProperty("payStatus", "1");
                data.addProperty("payTextShow", "");
                return ok(data);
            }
        });

        // GET_MARQUEE (Launcher.marqueeRunning): the marquee list of the game and channel; none.
        GameServer.route("/game-center/banner/bannerList", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("gameId").isEmpty()) {
                    return fail(400, "gameId is required");
                }
                return ok(new JsonArray());
            }
        });

        // AUTO_LOGIN (UserLogin.userAutoLogin, LoginPhoneFastDialog): a token that Accounts issued logs
        // its account in again; any other userTk is refused.
        GameServer.route("/game-center/login/autologin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = Accounts.accountForToken(request.param("userTk"));
                if (account != null) {
                    return ok(Accounts.loginResult(account, request.param("userTk")));
                }
                return fail(574, request.param("userTk").isEmpty() ? "未登录" : "登录已失效，请重新登录");
            }
        });

        // GAME_GUIDE_DESCRIPTION (GameHandbookWindow): the game's guide; none, so nothing is shown.
        GameServer.route("/syhd-game-sdk/appGuidance/getAppGuidance", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty()) {
                    return fail(400, "appId is required");
                }
                return ok(new JsonObject());
            }
        });
    }

    private static String ok(JsonElement data) {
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

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
