package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the game-server stand-in: the plugin's own API (com.lordalia.stvgamesdk.plugin
 * constant.ApiConstant) as far as Launcher.launch calls it before the user acts. Answers use the
 * JsonCallback envelope {"code":200,"message":...,"data":...} and are built from the request.
 *
 * This stand-in has no shutdown configured for any game, and has issued no login token, so an auto
 * login is refused (code 574) and the login screen shows. The games' online parameters are empty
 * until a test sets one, as the operator does ({@link #onlineParam}, {@link #configParam}).
 */
public final class PluginRoutes {

    private static final JsonObject ONLINE_PARAMS = new JsonObject();
    private static final JsonObject CONFIG_PARAMS = new JsonObject();

    private PluginRoutes() {
    }

    /** Sets an online parameter (such as "mainConfig") that the games' config then carries. */
    public static synchronized void onlineParam(String name, JsonElement value) {
        ONLINE_PARAMS.add(name, value);
    }

    /** Sets a config parameter (such as "customQq") that the games' config then carries. */
    public static synchronized void configParam(String name, String value) {
        CONFIG_PARAMS.addProperty(name, value);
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
                JsonObject configParam;
                synchronized (PluginRoutes.class) {
                    configParam = CONFIG_PARAMS.deepCopy();
                }
                configParam.addProperty("realAppid", appId);
                JsonObject data = new JsonObject();
                data.addProperty("app_id", appId);
                data.add("config_param", configParam);
                data.addProperty("config_env", "cp");
                synchronized (PluginRoutes.class) {
                    data.add("online_param", ONLINE_PARAMS.deepCopy());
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

        // AUTO_LOGIN (UserLogin.userAutoLogin): no token was issued here, so every userTk is refused.
        GameServer.route("/game-center/login/autologin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return fail(574, request.param("userTk").isEmpty() ? "未登录" : "登录已失效，请重新登录");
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
