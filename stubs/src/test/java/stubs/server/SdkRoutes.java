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
        // Update check of the app (ysdk CheckUpdate; also the plugin's ApkUpgradeManager, resType 6):
        // "Y" only when a version newer than the caller's verInt has been published for its appId;
        // other resTypes (game config, resources) are not the app's version: "N". The plugin asks
        // with a resType and reads the answer inside its JsonCallback envelope.
        GameServer.route("/wshouyou/appUpdateAction_appUpdateProm", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) throws Exception {
                String resType = request.param("resType");
                String[] published = resType.isEmpty() || "6".equals(resType) ? PUBLISHED.get(request.param("appId")) : null;
                String answer;
                if (published == null || toInt(published[0]) <= toInt(request.param("verInt"))) {
                    answer = "{\"isUpdate\":\"N\"}";
                } else {
                    answer = "{\"isUpdate\":\"Y\",\"isForce\":\"" + published[1] + "\",\"note\":\""
                            + URLEncoder.encode(published[2], "UTF-8") + "\"}";
                }
                if (resType.isEmpty()) {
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
