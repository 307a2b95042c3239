package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Endpoints of the game-server stand-in (not the real server): the plugin's upgrade check for a
 * full package, game config or resources (resType 6, 3, 5 of UPDATE_URL_HOST), and the files a
 * test put up for download. Other update checks are answered as before (SdkRoutes). Also the
 * fused package's frame-rate gate (CHECK_FPS) and its run reports (LAUNCH_RUN_TYPE_REPORT).
 */
public final class UpgradeRoutes {

    private static final String CHECK = "/wshouyou/appUpdateAction_appUpdateProm";
    private static final String FILES = "/upgrade/files/";

    /** resType -> {file name, md5, size in MB}: put up by a test's own call. */
    private static final Map<String, String[]> PACKAGES = new ConcurrentHashMap<>();
    /** The game's resource pack (resType 5): {file name, md5}, put up by a test's own call. */
    private static final List<String[]> RESOURCES = new CopyOnWriteArrayList<>();
    /** Frame-rate gate of the fused package: below FPS_GATE frames per second STUCK_COUNT times. */
    private static final int FPS_GATE = 25;
    private static final int STUCK_COUNT = 3;

    private UpgradeRoutes() {
    }

    static void register() {
        final GameServer.Route others = GameServer.route(CHECK);
        GameServer.route(CHECK, new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) throws Exception {
                if ("5".equals(request.param("resType")) && !RESOURCES.isEmpty()) {
                    return resources();
                }
                String[] file = PACKAGES.remove(request.param("resType"));
                if (file == null) {
                    return others.answer(request);
                }
                return "{\"code\":200,\"message\":\"success\",\"data\":{\"isUpdate\":\"Y\",\"updateType\":1,"
                        + "\"updateUrl\":\"http://portal.gamehost.example" + FILES + file[0] + "\",\"md5\":\"" + file[1]
                        + "\",\"size\":\"" + file[2] + "\",\"packType\":\"" + request.param("packType") + "\"}}";
            }
        });
        // CHECK_FPS (FpsCheckManager): the gate every fused package gets.
        GameServer.route("/syhd-cloud-game-api/fusionPackage/checkFps", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject gate = new JsonObject();
                gate.addProperty("fps", String.valueOf(FPS_GATE));
                gate.addProperty("stuckCount", STUCK_COUNT);
                return GameServer.ok(gate);
            }
        });
        // LAUNCH_RUN_TYPE_REPORT (Api.runTypeReport): taken as sent; GameServer.requests() keeps it.
        GameServer.route("/syhd-cloud-game-api/fusionPackage/report", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return GameServer.ok(null);
            }
        });
    }

    /** One resource pack (id 1) of the files put up, in the order put up, each of 1 MB. */
    private static String resources() {
        JsonArray files = new JsonArray();
        for (String[] file : RESOURCES) {
            JsonObject res = new JsonObject();
            res.addProperty("resUrl", "http://portal.gamehost.example" + FILES + file[0]);
            res.addProperty("resMd5", file[1]);
            res.addProperty("resSize", "1MB");
            files.add(res);
        }
        JsonObject pack = new JsonObject();
        pack.addProperty("id", 1);
        pack.addProperty("minSpace", RESOURCES.size());
        pack.addProperty("resNum", RESOURCES.size());
        pack.add("resLists", files);
        JsonArray packs = new JsonArray();
        packs.add(pack);
        JsonObject version = new JsonObject();
        version.addProperty("isUpdate", "Y");
        version.add("subPackList", packs);
        return GameServer.ok(version);
    }

    /** A test's own call: the next check of resType answers with this file, served with this content. */
    public static void putFile(int resType, String name, byte[] content, String md5) {
        PACKAGES.put(String.valueOf(resType), new String[]{name, md5, "1"});
        GameServer.file(FILES + name, content);
    }

    /** A test's own call: adds a zip to the game's resource pack, which every resource check then offers. */
    public static void putResource(String name, byte[] zip) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        RESOURCES.add(new String[]{name, md5});
        GameServer.file(FILES + name, zip);
    }
}
