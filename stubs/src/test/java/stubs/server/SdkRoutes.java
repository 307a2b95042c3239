package stubs.server;

/** Endpoints of the game-server stand-in: the host SDK's own API (com.lordalia.ysdk). */
final class SdkRoutes {

    private SdkRoutes() {
    }

    static void register() {
    }
}
