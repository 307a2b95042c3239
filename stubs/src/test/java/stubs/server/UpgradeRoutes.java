package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the game-server stand-in (not the real server): the plugin's upgrade check for a
 * full package, game config or resources (resType 6, 3, 5 of UPDATE_URL_HOST), and the files a
 * test put up for download. Other update checks are answered as before (SdkRoutes).
 */
public final class UpgradeRoutes {

    private static final String CHECK = "/wshouyou/appUpdateAction_appUpdateProm";
    private static final String FILES = "/upgrade/files/";

    /** resType -> {file name, md5, size in MB}: put up by a test's own call. */
    private static final Map<String, String[]> PACKAGES = new ConcurrentHashMap<>();

    private UpgradeRoutes() {
    }

    static void register() {
        final GameServer.Route others = GameServer.route(CHECK);
        GameServer.route(CHECK, new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) throws Exception {
                String[] file = PACKAGES.remove(request.param("resType"));
                if (file == null) {
                    return others.answer(request);
                }
                return "{\"code\":200,\"message\":\"success\",\"data\":{\"isUpdate\":\"Y\",\"updateType\":1,"
                        + "\"updateUrl\":\"http://portal.gamehost.example" + FILES + file[0] + "\",\"md5\":\"" + file[1]
                        + "\",\"size\":\"" + file[2] + "\",\"packType\":\"" + request.param("packType") + "\"}}";
            }
        });
    }

    /** A test's own call: the next check of resType answers with this file, served with this content. */
    public static void putFile(int resType, String name, byte[] content, String md5) {
        PACKAGES.put(String.valueOf(resType), new String[]{name, md5, "1"});
        GameServer.file(FILES + name, content);
    }
}
