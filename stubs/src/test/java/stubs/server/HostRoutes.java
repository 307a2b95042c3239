package stubs.server;

/** Endpoints of the game-server stand-in: the host app's cloud-game API (com.lordalia.net.ApiConstant). */
final class HostRoutes {

    private HostRoutes() {
    }

    static void register() {
    }
}
