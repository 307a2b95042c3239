package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoint of the game-server stand-in for the publisher SDK's (MSDK) backend (not the real
 * backend): MRequestManager.verifyTokenRequst. A channel token counts (state 1, with the token, gid =
 * the channel and pid = the openid) when the shared {@link Accounts} store issued it to the openid's
 * account; otherwise state 0. Also the host SDK's splash configuration (SplashLoader), from the
 * splash a test set for the game in SPLASHES.
 */
public final class PublisherRoutes {

    /** gameId -> the splash picture's URL; a game not here has no splash configured */
    public static final Map<String, String> SPLASHES = new ConcurrentHashMap<>();

    private PublisherRoutes() {
    }

    static void register() {
        GameServer.route("/msdk/verifyToken", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject data = new JsonParser().parse(request.param("data")).getAsJsonObject();
                String openid = data.has("openid") && !data.get("openid").isJsonNull() ? data.get("openid").getAsString() : "";
                String token = request.param("token");
                JsonObject answer = new JsonObject();
                if (!openid.isEmpty() && openid.equals(Accounts.accountForToken(token))) {
                    answer.addProperty("state", 1);
                    answer.addProperty("token", token);
                    answer.addProperty("gid", data.has("channel") && !data.get("channel").isJsonNull() ? data.get("channel").getAsString() : "");
                    answer.addProperty("pid", openid);
                } else {
                    answer.addProperty("state", 0);
                    answer.addProperty("msg", "token not valid");
                }
                return answer.toString();
            }
        });

        // splashInfoUrl (SplashLoader): the game's splash picture, if one is set.
        GameServer.route("/wshouyou/placardAction_getPlacardDetail", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonArray placards = new JsonArray();
                String picUrl = SPLASHES.get(request.param("gameId"));
                if (picUrl != null) {
                    JsonObject splash = new JsonObject();
                    splash.addProperty("type", "SplashAd");
                    splash.addProperty("picUrl", picUrl);
                    placards.add(splash);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "success");
                answer.add("placards", placards);
                return answer.toString();
            }
        });
    }
}
