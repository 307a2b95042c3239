package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the game-server stand-in: the host app's cloud-game API (com.lordalia.net.ApiConstant).
 *
 * gameConfig/getInitConfig chooses the cloud backend from the device the request describes: a
 * device whose brand (tvBrand) is HUAWEI or HONOR gets the cloud phone ("hwy", decodeType 0:
 * MediaCodec decoding), every other device the cloud-gaming SDK ("hmy", no decode type); the game
 * to play in the cloud is "cloud.game.&lt;appId&gt;".
 *
 * The cloud game's servers are free unless a test sets a queue for its package: serverNum/getServerNum
 * answers "queueing" (204, status 2) while players are ahead, each poll letting one in, and "full"
 * for a negative number. Every app's new-user window is 3 days; a cloud-phone instance is always free.
 */
public final class HostRoutes {

    private static final String BASE = "/cloud-game-api/";
    /** package name -> players ahead in the queue (negative: the game is full) */
    private static final Map<String, Integer> QUEUE = new ConcurrentHashMap<>();

    private HostRoutes() {
    }

    /** The server's own state: players ahead of the next one to start the package (negative: full). */
    public static void queue(String packageName, int ahead) {
        QUEUE.put(packageName, ahead);
    }

    static void register() {
        GameServer.route(BASE + "gameConfig/getInitConfig", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty()) {
                    return fail("appId is required");
                }
                String brand = request.param("tvBrand");
                boolean cloudPhone = "HUAWEI".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand);
                String pkg = "\"packageName\":\"cloud.game." + request.param("appId") + "\"";
                String data = cloudPhone
                        ? "{\"startThird\":\"hwy\",\"decodeType\":\"0\"," + pkg + "}"
                        : "{\"startThird\":\"hmy\"," + pkg + "}";
                return "{\"code\":200,\"status\":1,\"message\":\"success\",\"data\":" + data + "}";
            }
        });

        // LOAD_NEW_GAME_USER_CONFIG: users are new for passDay days after install.
        GameServer.route(BASE + "gameConfig/getNewUserConfig", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty()) {
                    return fail("appId is required");
                }
                return "{\"code\":200,\"status\":1,\"message\":\"success\",\"data\":{\"passDay\":3,\"status\":\"1\"}}";
            }
        });

        // LOAD_GAME_QUEUE_URL (GameFullPollingHelp): start, queue or full for the package asked.
        GameServer.route(BASE + "serverNumConfig/getServerNum", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String pkg = request.param("packName");
                if (request.param("appId").isEmpty() || pkg.isEmpty()) {
                    return fail("appId and packName are required");
                }
                Integer ahead = QUEUE.get(pkg);
                if (ahead == null || ahead == 0) {
                    return "{\"code\":200,\"status\":1,\"message\":\"可以开始游戏\"}";
                }
                if (ahead < 0) {
                    return "{\"code\":201,\"status\":0,\"message\":\"游戏爆满，请稍后再试\"}";
                }
                QUEUE.put(pkg, ahead - 1);
                return "{\"code\":204,\"status\":2,\"message\":\"排队中，前面还有" + ahead + "人\"}";
            }
        });

        // CLOUD_START (HuaWeiPresenter.play): a free cloud-phone instance for the package asked.
        GameServer.route(BASE + "startGame/queryAvailableInstance", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty() || request.param("packageName").isEmpty()) {
                    return fail("appId and packageName are required");
                }
                String session = Long.toHexString(System.nanoTime());
                return "{\"code\":200,\"status\":1,\"message\":\"success\",\"data\":{\"instanceStatus\":1,"
                        + "\"ip\":\"127.0.0.1\",\"port\":\"7000\",\"sessionId\":\"" + session + "\",\"ticket\":\"t" + session
                        + "\",\"aesKey\":\"k" + session + "\",\"authTs\":\"" + System.currentTimeMillis() + "\"}}";
            }
        });

        // EXIT_QUEUE (cloud phone, back to the game centre): the device leaves the queue.
        GameServer.route(BASE + "startGame/cancelQueue", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty()) {
                    return fail("appId is required");
                }
                return "{\"code\":200,\"status\":1,\"message\":\"success\"}";
            }
        });
    }

    private static String fail(String message) {
        return "{\"code\":400,\"status\":0,\"message\":\"" + message + "\"}";
    }
}
