package stubs.server;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.GameServer.toInt;

/** Endpoints of the game-server stand-in: the host SDK's own API (com.lordalia.ysdk). */
public final class SdkRoutes {

    /** Newest published version of each app id: {verInt, isForce, note}. None until a test publishes one. */
    private static final Map<String, String[]> PUBLISHED = new ConcurrentHashMap<>();

    private SdkRoutes() {
    }

    static void register() {
        // Update check (ysdk CheckUpdate; also the plugin's ApkUpgradeManager): "Y" only when a
        // version newer than the caller's verInt has been published for its appId. The plugin asks
        // with a resType and reads the answer inside its JsonCallback envelope.
        GameServer.route("/wshouyou/appUpdateAction_appUpdateProm", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) throws Exception {
                String[] published = PUBLISHED.get(request.param("appId"));
                String answer;
                if (published == null || toInt(published[0]) <= toInt(request.param("verInt"))) {
                    answer = "{\"isUpdate\":\"N\"}";
                } else {
                    answer = "{\"isUpdate\":\"Y\",\"isForce\":\"" + published[1] + "\",\"note\":\""
                            + URLEncoder.encode(published[2], "UTF-8") + "\"}";
                }
                if (request.param("resType").isEmpty()) {
                    return answer;
                }
                return "{\"code\":200,\"message\":\"success\",\"data\":" + answer + "}";
            }
        });
    }

    /** A test's own call: publishes version verInt of appId, so older callers are told to update. */
    public static void publishUpdate(int appId, int verInt, boolean force, String note) {
        PUBLISHED.put(String.valueOf(appId), new String[]{String.valueOf(verInt), force ? "1" : "0", note});
    }
}
