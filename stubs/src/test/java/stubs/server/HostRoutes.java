package stubs.server;

/**
 * Endpoints of the game-server stand-in: the host app's cloud-game API (com.lordalia.net.ApiConstant).
 *
 * gameConfig/getInitConfig chooses the cloud backend from the device the request describes: a
 * device whose brand (tvBrand) is HUAWEI or HONOR gets the cloud phone ("hwy", decodeType 0:
 * MediaCodec decoding), every other device the cloud-gaming SDK ("hmy", no decode type).
 */
final class HostRoutes {

    private static final String BASE = "/cloud-game-api/";

    private HostRoutes() {
    }

    static void register() {
        GameServer.route(BASE + "gameConfig/getInitConfig", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty()) {
                    return "{\"code\":400,\"status\":0,\"message\":\"appId is required\"}";
                }
                String brand = request.param("tvBrand");
                boolean cloudPhone = "HUAWEI".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand);
                String data = cloudPhone
                        ? "{\"startThird\":\"hwy\",\"decodeType\":\"0\"}"
                        : "{\"startThird\":\"hmy\"}";
                return "{\"code\":200,\"status\":1,\"message\":\"success\",\"data\":" + data + "}";
            }
        });
    }
}
