package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the game-server stand-in: the plugin's own API (com.lordalia.stvgamesdk.plugin
 * constant.ApiConstant) as far as Launcher.launch calls it before the user acts. Answers use the
 * JsonCallback envelope {"code":200,"message":...,"data":...} and are built from the request.
 *
 * This stand-in has no marquee, guide or shutdown configured for any game, and has issued no login
 * token, so an auto login is refused (code 574) and the login screen shows.
 */
public final class PluginRoutes {

    /** online_param of the config: empty until a test's own call sets a parameter */
    private static final JsonObject ONLINE_PARAM = new JsonObject();

    private PluginRoutes() {
    }

    /** A test's own setting of an online parameter of the games' config (a JSON text value). */
    public static void setOnlineParam(String key, String value) {
        synchronized (ONLINE_PARAM) {
            ONLINE_PARAM.addProperty(key, value);
        }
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
                synchronized (ONLINE_PARAM) {
                    data.add("online_param", ONLINE_PARAM.deepCopy());
                }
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

        // AUTO_LOGIN (UserLogin.userAutoLogin): no token was issued here, so every userTk is refused.
        GameServer.route("/game-center/login/autologin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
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

    static String fail(int code, String message) {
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
