// Backend replacement: the live sessions: lists, join and leave endpoints of the platform API.
package server;

public final class LiveRoutes {
    private LiveRoutes() {
    }

    public static void register(Router router, Store store) {
    }
}
