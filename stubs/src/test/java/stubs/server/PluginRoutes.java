package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;
import static stubs.server.GameServer.toInt;

/**
 * Endpoints of the game-server stand-in: the plugin's own API (com.lordalia.stvgamesdk.plugin
 * constant.ApiConstant) as far as Launcher.launch calls it before the user acts. Answers use the
 * JsonCallback envelope {"code":200,"message":...,"data":...} and are built from the request.
 *
 * This stand-in has no shutdown configured for any game; an auto login is refused
 * (code 574), and the login screen shows, unless its token is one that {@link Accounts} issued.
 */
public final class PluginRoutes {

    /** yts_params of every game's config (DatConfigManager: isQqLogin and others); none unless a test sets one. */
    public static final JsonObject YTS_PARAMS = new JsonObject();
    /** online_param of every game's config (OnlineConfigHelper): every mainConfig row open, the rest as a test sets them. */
    public static final JsonObject ONLINE_PARAMS = new JsonObject();
    static {
        ONLINE_PARAMS.add("mainConfig", mainConfig());
        // the mine screen's gift tasks (UserMineDialog) are on
        YTS_PARAMS.addProperty("improveinfomation", "1");
    }

    /** more of the game's config_param (such as qqAppId), as its operator set them */
    private static final Map<String, String> CONFIG_PARAMS = new ConcurrentHashMap<>();

    private PluginRoutes() {
    }

    /** A test's own setting of one of the game's online parameters, read by the next launch. */
    public static void setOnlineParam(String key, String value) {
        ONLINE_PARAMS.addProperty(key, value);
    }

    /** A test's own setting of one of the game's config parameters, read by the next launch. */
    public static void setConfigParam(String key, String value) {
        CONFIG_PARAMS.put(key, value);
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
                for (Map.Entry<String, String> param : CONFIG_PARAMS.entrySet()) {
                    configParam.addProperty(param.getKey(), param.getValue());
                }
                JsonObject data = new JsonObject();
                data.addProperty("app_id", appId);
                data.add("config_param", configParam);
                data.addProperty("config_env", "cp");
                data.addProperty("pkg_name", "cloud.game." + appId);
                data.add("online_param", ONLINE_PARAMS);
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
    }

    // "mainConfig" (MainConfigManager): the float button and every user-centre row (UserCenterDialog),
    // open on every channel, device and system, in this order (the first four shown, the rest under
    // 更多); the rows that open a page or a download get its URL.
    private static JsonObject mainConfig() {
        String[] keys = {"floatBox", "wallet", "points", "giftPackage", "webActivity", "meetacg", "xiaoyGames",
                "gameBooster", "moreGames", "coupon", "cloud_gaming_membership", "switchResolution", "sync",
                "messageBox", "FAQ", "questionnaire", "share", "help", "downPHGame", "downwhole", "counterPartHangUp"};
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
            if (i >= 4 && i <= 8 && !"gameBooster".equals(keys[i])) {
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
}
