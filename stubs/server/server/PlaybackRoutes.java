// Backend replacement: the playback, leases, progress, offline licences, video interactions endpoints of the platform API.
package server;

public final class PlaybackRoutes {
    private PlaybackRoutes() {
    }

    public static void register(Router router, Store store) {
    }
}
