// Backend replacement: the my courses, course access activation, course details, certificates endpoints of the platform API.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

public final class CourseRoutes {
    private CourseRoutes() {
    }

    public static void register(Router router, Store store) {
        // The student's course accesses, as UserCourseAccess.
        router.get("api/useraccess/my-courses", req -> {
            JsonObject user = store.requireUser(req);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.table("courseAccesses")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("userId").getAsString().equals(user.get("id").getAsString())) out.add(accessView(store, a));
            }
            return out;
        });

        // The course with its sections and contents, for a student who may open it.
        router.get("api/Courses/student/{idOrSlug}", req -> {
            JsonObject user = store.requireUser(req);
            JsonObject course = course(store, req.params.get("idOrSlug"));
            if (course == null) throw new ApiError(404, "Course not found.");
            if (!isFree(course) && activeAccess(store, user.get("id").getAsString(), course.get("id").getAsString()) == null) {
                throw new ApiError(403, "You do not have access to this course.");
            }
            return course;
        });

        // The course's public details (no sign-in needed).
        router.get("api/courses/{idOrSlug}", req -> {
            JsonObject course = course(store, req.params.get("idOrSlug"));
            if (course == null) throw new ApiError(404, "Course not found.");
            return course;
        });
    }

    /** The course whose id or slug is the value, or null. */
    static JsonObject course(Store s, String idOrSlug) {
        JsonObject c = s.find("courses", "id", idOrSlug);
        return c != null ? c : s.find("courses", "slug", idOrSlug);
    }

    static boolean isFree(JsonObject course) {
        return course.has("isFree") && course.get("isFree").getAsBoolean();
    }

    /** {course, content} for a course content id, or null. */
    static JsonObject[] content(Store s, String contentId) {
        for (JsonElement c : s.table("courses")) {
            for (JsonElement sec : c.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement item : sec.getAsJsonObject().getAsJsonArray("contents")) {
                    if (item.getAsJsonObject().get("id").getAsString().equals(contentId)) {
                        return new JsonObject[] {c.getAsJsonObject(), item.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** The user's activated, unexpired access to the course, or null. */
    static JsonObject activeAccess(Store s, String userId, String courseId) {
        for (JsonElement e : s.table("courseAccesses")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsString().equals(userId) && a.get("courseId").getAsString().equals(courseId)
                    && "Active".equalsIgnoreCase(str(a, "status")) && !isExpired(a)) return a;
        }
        return null;
    }

    /** validUntil, from the activation date and the validity days; null for a lifetime or not yet activated access. */
    static String validUntil(JsonObject a) {
        if (a.has("isLifetime") && a.get("isLifetime").getAsBoolean()) return null;
        String from = str(a, "activatedAt");
        if (from == null || !a.has("validityDays") || a.get("validityDays").isJsonNull()) return null;
        return Instant.parse(from).plus(a.get("validityDays").getAsLong(), ChronoUnit.DAYS).toString();
    }

    static boolean isExpired(JsonObject a) {
        String until = validUntil(a);
        return until != null && Instant.parse(until).isBefore(Instant.now());
    }

    static JsonObject accessView(Store s, JsonObject a) {
        JsonObject out = a.deepCopy();
        out.remove("userId");
        out.remove("boundDevices");
        JsonObject course = s.find("courses", "id", a.get("courseId").getAsString());
        if (course != null) {
            out.add("courseTitle", course.get("title"));
            out.add("courseThumbnail", course.get("thumbnailUrl"));
            int contents = 0;
            JsonArray sections = course.getAsJsonArray("sections");
            for (JsonElement sec : sections) contents += sec.getAsJsonObject().getAsJsonArray("contents").size();
            out.addProperty("totalModulesCount", sections.size());
            out.addProperty("totalContentsCount", contents);
        }
        out.addProperty("validUntil", validUntil(a));
        out.addProperty("isExpired", isExpired(a));
        out.addProperty("activeDevices", a.has("boundDevices") ? a.getAsJsonArray("boundDevices").size() : 0);
        CourseAccessRoutes.addProgress(s, a, out);
        return out;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
