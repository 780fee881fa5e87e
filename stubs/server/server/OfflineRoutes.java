// Backend replacement: the offline licence (a licence server, which always refuses), licence revalidation and download lock endpoints of the platform API.
package server;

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
            String holder = CourseRoutes.str(access, "downloadLockDeviceId");
            boolean locked = "Locked".equalsIgnoreCase(CourseRoutes.str(access, "downloadLockStatus"));
            boolean heldHere = locked && deviceId.equalsIgnoreCase(holder);
            if (action.equalsIgnoreCase("lock")) {
                if (!access.has("downloadEnabled") || !access.get("downloadEnabled").getAsBoolean()) {
                    throw new ApiError(403, "Downloads are not enabled for this course.");
                }
                if (locked && !heldHere) {
                    String name = CourseRoutes.str(access, "downloadLockDeviceName");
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
    }

    /** The user's active access to the course; 404 when there is none. */
    private static JsonObject courseAccess(Store store, JsonObject user, String courseId) {
        JsonObject access = CourseRoutes.activeAccess(store, user.get("id").getAsString(), courseId);
        if (access == null) throw new ApiError(404, "You don't have access to this course.");
        return access;
    }
}
