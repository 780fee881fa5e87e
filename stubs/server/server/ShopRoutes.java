// Backend replacement: the products, cart, coupons, orders, payments, discussions endpoints of the platform API.
package server;

public final class ShopRoutes {
    private ShopRoutes() {
    }

    public static void register(Router router, Store store) {
    }
}
