// Backend replacement: the product discussion endpoints of the platform API (students' comments and staff replies).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public final class DiscussionRoutes {
    private DiscussionRoutes() {
    }

    static final int MAX_COMMENT = 1000;

    public static void register(Router router, Store store) {
        // A product's comments, newest first, one page at a time.
        router.get("api/product-discussions/{productId}", req -> {
            store.requireUser(req);
            String productId = req.params.get("productId");
            if (store.find("products", "id", productId) == null) throw new ApiError(404, "Product not found.");
            int page = Math.max(1, intParam(req, "page", 1));
            int pageSize = Math.max(1, intParam(req, "pageSize", 20));
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : store.table("productDiscussions")) {
                if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) all.add(e.getAsJsonObject());
            }
            all.sort((a, b) -> b.get("studentCommentedAt").getAsString().compareTo(a.get("studentCommentedAt").getAsString()));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) items.add(all.get(i));
            JsonObject out = new JsonObject();
            out.add("items", items);
            out.addProperty("totalCount", all.size());
            return out;
        });

        router.post("api/product-discussions", req -> {
            JsonObject user = store.requireUser(req);
            String productId = req.required("productId", "productId is required.");
            String comment = req.required("studentsComment", "Write a comment first.");
            if (store.find("products", "id", productId) == null) throw new ApiError(404, "Product not found.");
            if (comment.length() > MAX_COMMENT) throw new ApiError(400, "A comment holds at most " + MAX_COMMENT + " characters.");
            JsonObject row = new JsonObject();
            row.addProperty("id", store.nextId("productDiscussions", "id"));
            row.addProperty("productId", productId);
            row.add("studentId", user.get("id"));
            row.add("studentName", user.get("fullName"));
            row.addProperty("studentsComment", comment);
            row.addProperty("hasReply", false);
            row.addProperty("studentCommentedAt", Store.now());
            store.table("productDiscussions").add(row);
            return Store.ok(row, "Comment posted.");
        });
    }

    private static int intParam(Request req, String name, int fallback) {
        try {
            return req.query.containsKey(name) ? Integer.parseInt(req.query.get(name)) : fallback;
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " must be a number.");
        }
    }
}
