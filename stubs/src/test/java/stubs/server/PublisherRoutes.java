package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Endpoint of the game-server stand-in for the publisher SDK's (MSDK) backend (not the real
 * backend): MRequestManager.verifyTokenRequst. A channel token counts (state 1, with the token, gid =
 * the channel and pid = the openid) when the shared {@link Accounts} store issued it to the openid's
 * account; otherwise state 0.
 */
final class PublisherRoutes {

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
    }
}
