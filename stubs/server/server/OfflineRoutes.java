// Backend replacement: the offline licence (a licence server, which always refuses), licence revalidation, download lock, progress and video-interactions endpoints of the platform API.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class OfflineRoutes {
    private OfflineRoutes() {
    }

    public static void register(Router router, Store store) {
        // Offline licences come from a licence server that cannot be had here: every request is refused.
        router.post("api/playback/offline/license/{courseContentId}", req -> {
            store.requireUser(req);
            throw new ApiError(403, "Offline licences can't be issued for this content.");
        });

        // Status of a licence issued earlier (table offlineLicenses): its own status, "wrong_device"
        // when asked from another device, "not_found" for one this user was never issued.
        router.post("api/playback/offline/revalidate", req -> {
            JsonObject user = store.requireUser(req);
            String licenseId = req.required("licenseId", "licenseId is required.");
            JsonObject lic = store.find("offlineLicenses", "licenseId", licenseId);
            JsonObject result = new JsonObject();
            if (lic == null || !lic.get("userId").getAsString().equals(user.get("id").getAsString())) {
                result.addProperty("status", "not_found");
            } else if (!lic.get("deviceId").getAsString().equals(req.str("deviceId"))) {
                result.addProperty("status", "wrong_device");
            } else {
                result.addProperty("status", lic.get("status").getAsString());
                result.add("expiresAt", lic.get("expiresAt"));
                result.add("revalidateBy", lic.get("revalidateBy"));
            }
            return result;
        });

        // A course's downloads are locked to one device: "lock" takes the lock (refused while another
        // device holds it), "unlock" releases it (only by the holder).
        router.post("api/playback/download-lock", req -> {
            JsonObject access = courseAccess(store, store.requireUser(req), req.required("courseId", "courseId is required."));
            String deviceId = req.required("deviceId", "deviceId is required.");
            String action = req.required("action", "action is required.");
            String holder = text(access, "downloadLockDeviceId");
            boolean locked = "Locked".equalsIgnoreCase(text(access, "downloadLockStatus"));
            boolean heldHere = locked && deviceId.equalsIgnoreCase(holder);
            if (action.equalsIgnoreCase("lock")) {
                if (!access.has("downloadEnabled") || !access.get("downloadEnabled").getAsBoolean()) {
                    throw new ApiError(403, "Downloads are not enabled for this course.");
                }
                if (locked && !heldHere) {
                    String name = text(access, "downloadLockDeviceName");
                    throw new ApiError(409, "This course is downloaded on " + (name == null ? "another device" : name) + ".");
                }
                access.addProperty("downloadLockStatus", "Locked");
                access.addProperty("downloadLockDeviceId", deviceId);
                access.addProperty("downloadLockDeviceName", req.str("deviceName"));
            } else if (action.equalsIgnoreCase("unlock")) {
                if (!heldHere) throw new ApiError(409, "This device does not hold the download lock.");
                access.addProperty("downloadLockStatus", "Unlocked");
                access.remove("downloadLockDeviceId");
                access.remove("downloadLockDeviceName");
            } else {
                throw new ApiError(400, "action must be lock or unlock.");
            }
            return true;
        });

        // Watch progress (table watchProgress): last position and duration, watched seconds summed.
        router.post("api/playback/progress", req -> {
            String userId = store.requireUser(req).get("id").getAsString();
            JsonObject body = req.json();
            if (!body.has("courseContentId")) throw new ApiError(400, "courseContentId is required.");
            int contentId = body.get("courseContentId").getAsInt();
            JsonObject row = null;
            for (JsonElement e : store.table("watchProgress")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("userId").getAsString().equals(userId) && r.get("courseContentId").getAsInt() == contentId) row = r;
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("courseContentId", contentId);
                row.addProperty("watchedSeconds", 0.0);
                store.table("watchProgress").add(row);
            }
            row.add("courseId", body.get("courseId"));
            row.addProperty("position", number(body, "currentTime"));
            row.addProperty("duration", number(body, "duration"));
            row.addProperty("watchedSeconds", row.get("watchedSeconds").getAsDouble() + number(body, "elapsedSeconds"));
            row.addProperty("updatedAt", Store.now());
            return true;
        });

        // Viewing sessions' analytics (table videoInteractions), one row per session.
        router.post("api/video-interactions/bulk", req -> {
            String userId = store.requireUser(req).get("id").getAsString();
            JsonElement list = req.json().get("interactions");
            if (list == null || !list.isJsonArray()) throw new ApiError(400, "interactions is required.");
            int inserted = 0;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                if (!row.has("courseContentId")) continue;
                row.addProperty("userId", userId);
                store.table("videoInteractions").add(row);
                inserted++;
            }
            JsonObject result = new JsonObject();
            result.addProperty("inserted", inserted);
            return result;
        });
    }

    /** The user's access to the course; 404 when there is none. */
    private static JsonObject courseAccess(Store store, JsonObject user, String courseId) {
        for (JsonElement e : store.table("courseAccesses")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsString().equals(user.get("id").getAsString()) && courseId.equals(text(a, "courseId"))) return a;
        }
        throw new ApiError(404, "You don't have access to this course.");
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double number(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0.0 : e.getAsDouble();
    }
}
