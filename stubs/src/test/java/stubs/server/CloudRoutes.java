package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the game-server stand-in: the plugin's cloud-game API (com.lordalia.stvgamesdk.plugin
 * constant.ApiConstant CLOUD_BASE_URL). Play time is the server's own record per account: an account
 * with none recorded has no remaining time found (haveRemainDuration 0), one whose time is used up
 * is told so (2); the stand-in grants nothing by itself.
 */
public final class CloudRoutes {

    private static final String BASE = "/syhd-cloud-game-api/";
    /** account -> remaining play time in minutes, as recorded by the server */
    private static final Map<String, Integer> PLAY_TIME = new ConcurrentHashMap<>();

    private CloudRoutes() {
    }

    /** The server's own record: minutes of play left to the account today. */
    public static void playTime(String account, int minutes) {
        PLAY_TIME.put(account, minutes);
    }

    static void register() {
        // GET_AVAILABLE_TIME (UserLogin.availableTime): the remaining time of the account asked for.
        GameServer.route(BASE + "durationLimit/queryRemainDuration", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty() || request.param("queryType").isEmpty()) {
                    return fail(400, "appId and queryType are required");
                }
                Integer minutes = PLAY_TIME.get(request.param("userName"));
                JsonObject data = new JsonObject();
                data.addProperty("haveRemainDuration", minutes == null ? 0 : minutes > 0 ? 1 : 2);
                data.addProperty("isPrompt", 0);
                data.addProperty("singleDayRemain", minutes == null ? 0 : minutes);
                data.addProperty("singleTimeRemain", minutes == null ? 0 : minutes);
                if (minutes != null && minutes <= 0) {
                    data.addProperty("msg", "今日的游戏时长已用完");
                }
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
