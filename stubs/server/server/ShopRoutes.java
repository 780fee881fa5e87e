// Backend replacement: the products, cart, coupons, orders, payments, discussions endpoints of the platform API.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.HashSet;
import java.util.Set;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Carts are kept per user, orders with their status history, and payments through the gateway's
 * order / signature scheme: the server creates a gateway order and accepts a payment only when its
 * signature, HMAC-SHA256 of "gatewayOrderId|paymentId" under the seed's paymentKeySecret, checks out.
 * Prices include GST (settings.gstPercent); the best cart discount tier and a coupon lower the total.
 */
public final class ShopRoutes {
    private ShopRoutes() {
    }

    public static void register(Router r, Store s) {
        r.get("api/products", req -> {
            int page = Math.max(1, intQuery(req, "page", 1));
            int pageSize = Math.max(1, intQuery(req, "pageSize", 20));
            String search = req.query.getOrDefault("search", "").trim().toLowerCase();
            JsonArray matches = new JsonArray();
            for (JsonElement e : s.table("products")) {
                JsonObject p = e.getAsJsonObject();
                boolean combo = p.get("isCombo").getAsBoolean();
                if (flag(req, "excludeCombo") && combo) continue;
                if (flag(req, "onlyCombos") && !combo) continue;
                if (flag(req, "onlyFree") && unitPrice(p) > 0) continue;
                String text = (p.get("name").getAsString() + " " + str(p, "shortDescription")).toLowerCase();
                if (!search.isEmpty() && !text.contains(search)) continue;
                JsonObject out = p.deepCopy();
                out.remove("courseIds");
                matches.add(out);
            }
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(matches.size(), page * pageSize); i++) items.add(matches.get(i));
            JsonObject out = new JsonObject();
            out.add("items", items);
            out.addProperty("totalCount", matches.size());
            out.addProperty("page", page);
            out.addProperty("pageSize", pageSize);
            return out;
        });

        r.get("api/cart", req -> cartView(s, cartOf(s, s.requireUser(req))));

        r.post("api/cart/items", req -> {
            JsonObject cart = cartOf(s, s.requireUser(req));
            String productId = req.required("productId", "productId is required.");
            int quantity = req.json().has("quantity") ? req.json().get("quantity").getAsInt() : 1;
            if (s.find("products", "id", productId) == null) throw new ApiError(404, "This product does not exist.");
            if (quantity < 1) throw new ApiError(400, "The quantity must be at least 1.");
            JsonObject item = null;
            for (JsonElement e : cart.getAsJsonArray("items")) {
                if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) item = e.getAsJsonObject();
            }
            if (item == null) {
                item = new JsonObject();
                item.addProperty("id", "ci-" + s.randomToken().substring(0, 10));
                item.addProperty("productId", productId);
                item.addProperty("quantity", 0);
                cart.getAsJsonArray("items").add(item);
            }
            item.addProperty("quantity", item.get("quantity").getAsInt() + quantity);
            return Store.ok(cartView(s, cart), "Added to cart.");
        });

        r.put("api/cart/items/{itemId}", req -> {
            JsonObject cart = cartOf(s, s.requireUser(req));
            JsonObject item = cartItem(cart, req.params.get("itemId"));
            int quantity = req.json().has("quantity") ? req.json().get("quantity").getAsInt() : 0;
            if (quantity < 1) throw new ApiError(400, "The quantity must be at least 1.");
            item.addProperty("quantity", quantity);
            return Store.ok(cartView(s, cart), "Cart updated.");
        });

        r.delete("api/cart/items/{itemId}", req -> {
            JsonObject cart = cartOf(s, s.requireUser(req));
            cart.getAsJsonArray("items").remove(cartItem(cart, req.params.get("itemId")));
            return Store.ok(true, "Removed from cart.");
        });

        r.post("api/coupons/validate", req -> {
            JsonObject cart = cartOf(s, s.requireUser(req));
            Set<String> listed = new HashSet<>();
            if (req.json().has("cartItems")) {
                for (JsonElement e : req.json().getAsJsonArray("cartItems")) listed.add(e.getAsJsonObject().get("productId").getAsString());
            }
            // The eligible value is what the server's own prices make of the listed items in this user's cart.
            double eligible = 0;
            for (JsonElement e : cart.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject p = s.find("products", "id", item.get("productId").getAsString());
                if (p != null && listed.contains(p.get("id").getAsString())) eligible += unitPrice(p) * item.get("quantity").getAsInt();
            }
            return couponCheck(s, req.str("code"), eligible);
        });

        r.post("api/cart/checkout", req -> {
            JsonObject user = s.requireUser(req);
            JsonObject cart = cartOf(s, user);
            JsonObject view = cartView(s, cart);
            JsonArray items = view.getAsJsonArray("items");
            if (items.size() == 0) throw new ApiError(400, "Your cart is empty.");
            for (JsonElement e : items) {
                if (!e.getAsJsonObject().get("isAvailable").getAsBoolean()) throw new ApiError(400, "Remove the items that are no longer available.");
            }
            double subtotal = view.get("total").getAsDouble();
            double tierDiscount = view.get("discount").getAsDouble();
            String code = req.str("couponCode");
            double couponDiscount = 0;
            if (code != null) {
                JsonObject coupon = couponCheck(s, code, subtotal);
                if (!coupon.get("isValid").getAsBoolean()) throw new ApiError(400, coupon.get("message").getAsString());
                couponDiscount = coupon.get("calculatedDiscount").getAsDouble();
            }
            double grandTotal = money(Math.max(0, subtotal - tierDiscount - couponDiscount));
            int gst = s.setting("gstPercent", 18);

            JsonObject order = new JsonObject();
            long n = s.nextId("orders", "number");
            order.addProperty("number", n);
            order.addProperty("id", "o-" + n);
            order.addProperty("userId", user.get("id").getAsString());
            order.addProperty("createdAt", Store.now());
            order.addProperty("total", subtotal);
            order.addProperty("discount", money(tierDiscount + couponDiscount));
            order.addProperty("autoTierDiscount", tierDiscount);
            order.addProperty("couponDiscount", couponDiscount);
            order.addProperty("tax", money(grandTotal * gst / (100.0 + gst)));
            order.addProperty("grandTotal", grandTotal);
            order.addProperty("currency", view.get("currency").getAsString());
            order.addProperty("paymentGateway", req.str("paymentGateway"));
            order.addProperty("couponCode", code);
            JsonArray orderItems = new JsonArray();
            JsonArray names = new JsonArray();
            int count = 0;
            for (JsonElement e : items) {
                JsonObject ci = e.getAsJsonObject();
                JsonObject oi = new JsonObject();
                oi.addProperty("id", order.get("id").getAsString() + "-" + (orderItems.size() + 1));
                oi.addProperty("productId", ci.get("productId").getAsString());
                oi.addProperty("productName", ci.get("productName").getAsString());
                oi.addProperty("price", ci.get("price").getAsDouble());
                oi.addProperty("quantity", ci.get("quantity").getAsInt());
                double line = ci.get("price").getAsDouble() * ci.get("quantity").getAsInt();
                oi.addProperty("total", line);
                orderItems.add(oi);
                names.add(ci.get("productName").getAsString());
                count += ci.get("quantity").getAsInt();
            }
            order.add("items", orderItems);
            order.add("productNames", names);
            order.addProperty("itemCount", count);
            order.addProperty("isFree", grandTotal == 0);
            order.add("statusHistory", new JsonArray());
            setStatus(order, "Pending", "Pending", "Created");
            s.table("orders").add(order);
            // A free order needs no payment: it completes at once.
            if (grandTotal == 0) complete(s, order, null, "Free");
            return Store.ok(publicOrder(order), "Order placed.");
        });

        r.get("api/orders", req -> {
            String userId = s.requireUser(req).get("id").getAsString();
            JsonArray list = new JsonArray();
            JsonArray orders = s.table("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (o.get("userId").getAsString().equals(userId)) list.add(publicOrder(o));
            }
            return list;
        });

        r.get("api/orders/{id}", req -> publicOrder(orderOf(s, req)));

        r.get("api/payment/{orderId}", req -> {
            JsonObject o = orderOf(s, req);
            JsonObject out = new JsonObject();
            out.addProperty("orderId", o.get("id").getAsString());
            out.add("paymentGateway", o.get("paymentGateway"));
            out.add("currency", o.get("currency"));
            out.add("amount", o.get("grandTotal"));
            out.add("subtotal", o.get("total"));
            for (String k : new String[] {"discount", "couponCode", "couponDiscount", "autoTierDiscount", "tax", "paymentStatus", "orderStatus"}) {
                out.add(k, o.get(k));
            }
            out.addProperty("priceChecksum", priceChecksum(s, o.get("id").getAsString(), o.get("grandTotal").getAsDouble()));
            JsonArray items = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = new JsonObject();
                item.add("productName", e.getAsJsonObject().get("productName"));
                item.add("price", e.getAsJsonObject().get("total"));
                items.add(item);
            }
            out.add("items", items);
            return out;
        });

        r.get("api/payment/{orderId}/verify-price", req -> {
            JsonObject o = orderOf(s, req);
            double amount;
            try {
                amount = Double.parseDouble(req.query.getOrDefault("amount", ""));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "The amount is not a number.");
            }
            String expected = priceChecksum(s, o.get("id").getAsString(), o.get("grandTotal").getAsDouble());
            boolean same = money(amount) == o.get("grandTotal").getAsDouble()
                    && MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                            req.query.getOrDefault("checksum", "").getBytes(StandardCharsets.UTF_8));
            return same;
        });

        r.post("api/payment/razorpay/create-order/{orderId}", req -> {
            JsonObject user = s.requireUser(req);
            JsonObject o = orderOf(s, req);
            requirePending(o);
            // The gateway order id is made up here from a random token and never registered with
            // Razorpay, whose Orders API is what issues real order ids, so only a signature
            // computed with paymentSignature can pass the verify route.
            String gatewayOrderId = "order_" + s.randomToken().substring(0, 14);
            o.addProperty("gatewayOrderId", gatewayOrderId);
            JsonObject out = new JsonObject();
            out.addProperty("razorpayOrderId", gatewayOrderId);
            out.addProperty("amountPaise", Math.round(o.get("grandTotal").getAsDouble() * 100));
            out.add("currency", o.get("currency"));
            out.addProperty("keyId", s.setting("paymentKeyId", ""));
            out.addProperty("customerEmail", str(user, "email"));
            out.addProperty("customerPhone", str(user, "phoneNumber"));
            out.addProperty("businessName", s.setting("businessName", ""));
            out.addProperty("logoUrl", s.setting("logoUrl", ""));
            return out;
        });

        r.post("api/payment/razorpay/verify", req -> {
            s.requireUser(req);
            JsonObject o = orderOf(s, req, req.required("ourOrderId", "ourOrderId is required."));
            requirePending(o);
            String gatewayOrderId = req.str("razorpayOrderId");
            String paymentId = req.str("razorpayPaymentId");
            String signature = req.str("razorpaySignature");
            if (gatewayOrderId == null || !gatewayOrderId.equals(str(o, "gatewayOrderId")) || paymentId == null || signature == null
                    || !MessageDigest.isEqual(paymentSignature(s, gatewayOrderId, paymentId).getBytes(StandardCharsets.UTF_8),
                            signature.getBytes(StandardCharsets.UTF_8))) {
                throw new ApiError(400, "The payment could not be verified.");
            }
            complete(s, o, paymentId, "Paid");
            return Store.ok(paymentResult(o), "Payment verified.");
        });

        r.post("api/payment/fail/{orderId}", req -> {
            JsonObject o = orderOf(s, req);
            requirePending(o);
            setStatus(o, "Failed", "Failed", "PaymentFailed");
            return Store.ok(paymentResult(o), "The payment was not completed.");
        });
    }

    /** The HMAC-SHA256 (hex) a genuine gateway payment carries: over "gatewayOrderId|paymentId" with the key secret. */
    public static String paymentSignature(Store s, String gatewayOrderId, String paymentId) {
        return hmacHex(s.setting("paymentKeySecret", ""), gatewayOrderId + "|" + paymentId);
    }

    // ---- cart ---------------------------------------------------------------------------------

    private static JsonObject cartOf(Store s, JsonObject user) {
        String userId = user.get("id").getAsString();
        JsonObject cart = s.find("carts", "userId", userId);
        if (cart == null) {
            cart = new JsonObject();
            cart.addProperty("id", "cart-" + userId);
            cart.addProperty("userId", userId);
            cart.add("items", new JsonArray());
            s.table("carts").add(cart);
        }
        return cart;
    }

    private static JsonObject cartItem(JsonObject cart, String itemId) {
        for (JsonElement e : cart.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(itemId)) return e.getAsJsonObject();
        }
        throw new ApiError(404, "This item is not in your cart.");
    }

    /** The cart as the app's Cart model reads it: priced items, the total and the best discount tier it reaches. */
    private static JsonObject cartView(Store s, JsonObject cart) {
        JsonArray items = new JsonArray();
        double total = 0;
        int products = 0;
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject ci = e.getAsJsonObject();
            JsonObject p = s.find("products", "id", ci.get("productId").getAsString());
            JsonObject item = new JsonObject();
            item.add("id", ci.get("id"));
            item.add("productId", ci.get("productId"));
            item.add("quantity", ci.get("quantity"));
            item.addProperty("isAvailable", p != null);
            if (p != null) {
                double price = unitPrice(p);
                item.add("productName", p.get("name"));
                item.add("productImage", p.get("primaryImageUrl"));
                item.addProperty("price", price);
                total += price * ci.get("quantity").getAsInt();
                products += ci.get("quantity").getAsInt();
            }
            items.add(item);
        }
        JsonObject best = null;
        for (JsonElement e : s.table("cartDiscountTiers")) {
            JsonObject t = e.getAsJsonObject();
            if (total >= t.get("minOrderValueInr").getAsDouble() && products >= t.get("minProducts").getAsInt()
                    && (best == null || t.get("discountInr").getAsDouble() > best.get("discountInr").getAsDouble())) best = t;
        }
        JsonObject out = new JsonObject();
        out.add("id", cart.get("id"));
        out.add("items", items);
        out.addProperty("total", money(total));
        out.addProperty("discount", best == null ? 0 : Math.min(total, best.get("discountInr").getAsDouble()));
        out.add("appliedTier", best);
        out.addProperty("autoDiscountMessage", best == null ? null : best.get("description").getAsString());
        out.addProperty("currency", s.setting("currency", "INR"));
        out.addProperty("hasRenewalItem", false);
        return out;
    }

    /** The coupon rules: a known, active, unexpired code whose minimum the eligible value reaches; the discount is capped. */
    private static JsonObject couponCheck(Store s, String code, double eligible) {
        JsonObject out = new JsonObject();
        JsonObject coupon = null;
        for (JsonElement e : s.table("coupons")) {
            if (code != null && e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) coupon = e.getAsJsonObject();
        }
        String problem = null;
        if (coupon == null) {
            problem = "This coupon code does not exist.";
        } else if (!coupon.get("isActive").getAsBoolean() || Instant.now().isAfter(Instant.parse(coupon.get("expiresAt").getAsString()))) {
            problem = "This coupon has expired.";
        } else if (eligible <= 0 || eligible < coupon.get("minCartValue").getAsDouble()) {
            problem = "Your cart does not reach this coupon's minimum value.";
        }
        out.addProperty("isValid", problem == null);
        if (problem != null) {
            out.addProperty("message", problem);
            out.addProperty("calculatedDiscount", 0);
            return out;
        }
        double pct = coupon.get("discountPercentage").getAsDouble();
        double max = coupon.get("maxDiscountValue").getAsDouble();
        double discount = money(Math.min(eligible * pct / 100, max > 0 ? max : Double.MAX_VALUE));
        out.addProperty("calculatedDiscount", discount);
        out.addProperty("message", "Coupon applied: " + coupon.get("description").getAsString() + ".");
        return out;
    }

    // ---- orders -------------------------------------------------------------------------------

    private static JsonObject orderOf(Store s, Request req) {
        String id = req.params.containsKey("orderId") ? req.params.get("orderId") : req.params.get("id");
        return orderOf(s, req, id);
    }

    /** The signed-in user's order; 404 for any other id. */
    private static JsonObject orderOf(Store s, Request req, String id) {
        JsonObject user = s.requireUser(req);
        JsonObject o = s.find("orders", "id", id);
        if (o == null || !o.get("userId").getAsString().equals(user.get("id").getAsString())) throw new ApiError(404, "Order not found.");
        return o;
    }

    private static void requirePending(JsonObject o) {
        if (!"Pending".equals(o.get("paymentStatus").getAsString())) {
            throw new ApiError(400, "This order is already " + o.get("orderStatus").getAsString().toLowerCase() + ".");
        }
    }

    private static void setStatus(JsonObject o, String orderStatus, String paymentStatus, String event) {
        o.addProperty("orderStatus", orderStatus);
        o.addProperty("paymentStatus", paymentStatus);
        JsonObject h = new JsonObject();
        h.addProperty("status", event);
        h.addProperty("createdAt", Store.now());
        o.getAsJsonArray("statusHistory").add(h);
    }

    /** A paid (or free) order: invoice number, course access for each course of its products, and the cart emptied. */
    private static void complete(Store s, JsonObject o, String transactionId, String paymentStatus) {
        long n = 1;
        for (JsonElement e : s.table("orders")) if (e.getAsJsonObject().has("invoiceNumber")) n++;
        o.addProperty("invoiceNumber", String.format("INV-%d-%05d", Instant.now().atZone(java.time.ZoneOffset.UTC).getYear(), n));
        o.addProperty("transactionId", transactionId);
        setStatus(o, "Completed", paymentStatus, paymentStatus.equals("Free") ? "Completed" : "Paid");
        String userId = o.get("userId").getAsString();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject p = s.find("products", "id", e.getAsJsonObject().get("productId").getAsString());
            if (p == null) continue;
            for (JsonElement c : p.getAsJsonArray("courseIds")) {
                if (hasAccess(s, userId, c.getAsString())) continue;
                JsonObject a = new JsonObject();
                a.addProperty("id", s.nextId("courseAccesses", "id"));
                a.addProperty("userId", userId);
                a.addProperty("courseId", c.getAsString());
                a.addProperty("productId", p.get("id").getAsString());
                a.addProperty("status", "Assigned");
                a.addProperty("source", "Purchase");
                a.addProperty("orderId", o.get("id").getAsString());
                a.addProperty("assignedAt", Store.now());
                a.add("validityDays", p.get("validityDays"));
                a.addProperty("isLifetime", false);
                a.addProperty("deviceLimit", s.setting("maxDevices", 2));
                a.addProperty("deviceLockingType", "None");
                s.table("courseAccesses").add(a);
            }
        }
        JsonObject cart = s.find("carts", "userId", userId);
        if (cart != null) cart.add("items", new JsonArray());
    }

    public static boolean hasAccess(Store s, String userId, String courseId) {
        for (JsonElement e : s.table("courseAccesses")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsString().equals(userId) && a.get("courseId").getAsString().equals(courseId)) return true;
        }
        return false;
    }

    private static JsonObject publicOrder(JsonObject o) {
        JsonObject out = o.deepCopy();
        for (String k : new String[] {"userId", "number", "gatewayOrderId"}) out.remove(k);
        return out;
    }

    private static JsonObject paymentResult(JsonObject o) {
        JsonObject out = new JsonObject();
        out.add("orderId", o.get("id"));
        out.add("status", o.get("paymentStatus"));
        return out;
    }

    private static String priceChecksum(Store s, String orderId, double amount) {
        return hmacHex(s.setting("paymentKeySecret", ""), orderId + ":" + BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP));
    }

    // ---- small helpers ------------------------------------------------------------------------

    private static String hmacHex(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static double unitPrice(JsonObject p) {
        double sale = p.get("salePrice").getAsDouble();
        return sale > 0 ? sale : p.get("regularPrice").getAsDouble();
    }

    private static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static boolean flag(Request req, String k) {
        return "true".equalsIgnoreCase(req.query.get(k));
    }

    private static int intQuery(Request req, String k, int fallback) {
        try {
            return Integer.parseInt(req.query.getOrDefault(k, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
