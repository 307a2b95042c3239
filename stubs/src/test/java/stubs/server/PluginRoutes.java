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
final class PluginRoutes {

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
                JsonObject onlineParam = new JsonObject();
                onlineParam.add("mainConfig", mainConfig());
                data.add("online_param", onlineParam);
                // the mine screen's gift tasks (UserMineDialog) are on
                JsonObject ytsParams = new JsonObject();
                ytsParams.addProperty("improveinfomation", "1");
                data.add("yts_params", ytsParams);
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

    // "mainConfig" (MainConfigManager): the user-centre rows and the float button, open on every
    // channel, device and system, in this order; the rows that open a page or a download get its URL.
    private static JsonObject mainConfig() {
        String[] keys = {"floatBox", "wallet", "points", "giftPackage", "webActivity", "meetacg", "xiaoyGames",
                "gameBooster", "moreGames"};
        JsonObject mainConfig = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            JsonArray all = new JsonArray();
            all.add("all");
            JsonObject row = new JsonObject();
            row.addProperty("status", "open");
            row.addProperty("open", true);
            row.addProperty("sort", i);
            row.add("allowChannels", all);
            row.add("ignoreChannels", new JsonArray());
            row.add("devicePlatform", all);
            row.add("systemPlatform", all);
            if (i >= 4 && !"gameBooster".equals(keys[i])) {
                // the page (webActivity, meetacg) or the download (xiaoyGames, moreGames) the row opens
                row.addProperty("downloadUrl", "https://portal.gamehost.example/" + keys[i]);
            }
            if ("moreGames".equals(keys[i])) {
                row.addProperty("title", "星河游戏");
                row.addProperty("describe", "扫码下载星河游戏");
            }
            mainConfig.add(keys[i], row);
        }
        return mainConfig;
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
