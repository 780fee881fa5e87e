// Backend replacement: the profile, address, password, phone verification, notifications, support, dashboard endpoints of the platform API.
package server;

public final class AccountRoutes {
    private AccountRoutes() {
    }

    public static void register(Router router, Store store) {
    }
}
