// Backend replacement: the my courses, course access activation and certificates endpoints of the platform API.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * A user's course accesses are the "courseAccesses" rows (status Assigned until the user activates
 * them, then Active; Suspended and Revoked stop them; validityDays from activation, unless
 * isLifetime). A course's completion is the share of its contents finished: a video or audio
 * watched to 90 % of its length (table "watchProgress") or an exam with a passed attempt. A
 * certificate (table "certificates") can be generated once an access allows it and the course is
 * 70 % complete; this server shows it as a page of its own.
 */
public final class CourseAccessRoutes {
    private CourseAccessRoutes() {
    }

    static final double CERTIFICATE_MIN_COMPLETION = 70.0;

    public static void register(Router r, Store s) {
        r.get("api/useraccess/my-courses", req -> {
            JsonObject user = s.requireUser(req);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("courseAccesses")) {
                JsonObject a = e.getAsJsonObject();
                if (AccountRoutes.str(user, "id").equals(AccountRoutes.str(a, "userId"))) out.add(view(s, a));
            }
            return out;
        });

        r.post("api/useraccess/activate/{id}", req -> {
            JsonObject a = ownAccess(s, req, s.find("courseAccesses", "id", req.params.get("id")));
            if (!"Assigned".equalsIgnoreCase(status(a))) throw new ApiError(400, "This course does not need activation.");
            a.addProperty("status", "Active");
            a.addProperty("activatedAt", Store.now());
            return Store.ok(view(s, a), "Your course is now active.");
        });

        r.get("api/certificates/status/by-course/{courseId}", req -> certificateStatus(s, accessTo(s, req)));

        r.post("api/certificates/generate/by-course/{courseId}", req -> {
            JsonObject a = accessTo(s, req);
            JsonObject status = certificateStatus(s, a);
            if (!status.get("isEligible").getAsBoolean()) {
                throw new ApiError(400, "A certificate is available once " + (int) CERTIFICATE_MIN_COMPLETION + "% of the course is complete.");
            }
            if (certificate(s, a) == null) {
                long number = s.nextId("certificates", "number");
                JsonObject c = new JsonObject();
                c.addProperty("number", number);
                c.add("accessId", a.get("id"));
                c.add("userId", a.get("userId"));
                c.add("courseId", a.get("courseId"));
                c.addProperty("url", AccountRoutes.origin(req) + "certificates/" + number);
                c.addProperty("issuedAt", Store.now());
                s.table("certificates").add(c);
            }
            return Store.ok(certificateStatus(s, a), "Your certificate is ready.");
        });

        r.get("certificates/{number}", req -> {
            JsonObject c = s.find("certificates", "number", req.params.get("number"));
            if (c == null) throw new ApiError(404, "Certificate not found.");
            JsonObject user = s.userById(AccountRoutes.str(c, "userId"));
            JsonObject course = s.find("courses", "id", AccountRoutes.str(c, "courseId"));
            String html = "<!doctype html><html><body><h1>Certificate of completion</h1><p>"
                    + escape(user == null ? "" : AccountRoutes.str(user, "fullName")) + " completed <b>"
                    + escape(course == null ? "" : AccountRoutes.str(course, "title")) + "</b> on "
                    + AccountRoutes.str(c, "issuedAt").substring(0, 10) + ".</p><p>No. " + AccountRoutes.str(c, "number") + "</p></body></html>";
            return new Router.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** An access row as the app's UserCourseAccess reads it: the row's own fields and the worked-out ones. */
    static JsonObject view(Store s, JsonObject a) {
        JsonObject out = a.deepCopy();
        out.remove("userId");
        String userId = AccountRoutes.str(a, "userId");
        JsonObject course = s.find("courses", "id", AccountRoutes.str(a, "courseId"));
        String validUntil = validUntil(a);
        out.addProperty("validUntil", validUntil);
        out.addProperty("isExpired", validUntil != null && Instant.now().isAfter(Instant.parse(validUntil)));
        out.addProperty("isSuspended", "Suspended".equalsIgnoreCase(status(a)));
        out.addProperty("isRevoked", "Revoked".equalsIgnoreCase(status(a)));
        JsonObject cert = certificate(s, a);
        out.addProperty("certificateUrl", cert == null ? null : AccountRoutes.str(cert, "url"));
        if (course != null) {
            out.add("courseTitle", course.get("title"));
            out.add("courseThumbnail", course.get("thumbnailUrl"));
            out.addProperty("courseDurationHours", course.has("duration") ? Math.round(course.get("duration").getAsDouble() / 6.0) / 10.0 : 0);
            out.addProperty("totalModulesCount", course.getAsJsonArray("sections").size());
            int contents = 0;
            for (JsonElement sec : course.getAsJsonArray("sections")) contents += sec.getAsJsonObject().getAsJsonArray("contents").size();
            out.addProperty("totalContentsCount", contents);
            out.addProperty("courseCompletionPercentage", completion(s, userId, course));
            out.addProperty("totalAccessTime", watchedSeconds(s, userId, course));
        }
        return out;
    }

    static String status(JsonObject a) {
        return AccountRoutes.str(a, "status");
    }

    /** The end of an access's validity, counted from its activation; null while unlimited or not yet active. */
    static String validUntil(JsonObject a) {
        if (AccountRoutes.bool(a, "isLifetime") || AccountRoutes.str(a, "activatedAt") == null || !a.has("validityDays")) return null;
        return Instant.parse(AccountRoutes.str(a, "activatedAt")).plus(a.get("validityDays").getAsLong(), ChronoUnit.DAYS).toString();
    }

    /** The share (0-100) of the course's contents the user has finished. */
    static double completion(Store s, String userId, JsonObject course) {
        int total = 0, done = 0;
        for (JsonElement sec : course.getAsJsonArray("sections")) {
            for (JsonElement c : sec.getAsJsonObject().getAsJsonArray("contents")) {
                total++;
                if (finished(s, userId, c.getAsJsonObject())) done++;
            }
        }
        return total == 0 ? 0 : Math.round(done * 1000.0 / total) / 10.0;
    }

    private static boolean finished(Store s, String userId, JsonObject content) {
        String id = AccountRoutes.str(content, "id");
        for (JsonElement e : s.table("watchProgress")) {
            JsonObject p = e.getAsJsonObject();
            if (userId.equals(AccountRoutes.str(p, "userId")) && id.equals(AccountRoutes.str(p, "courseContentId"))
                    && p.has("duration") && p.get("duration").getAsDouble() > 0
                    && p.get("position").getAsDouble() >= 0.9 * p.get("duration").getAsDouble()) return true;
        }
        String examId = AccountRoutes.str(content, "examId");
        if (examId == null) return false;
        for (JsonElement e : s.table("examAttempts")) {
            JsonObject a = e.getAsJsonObject();
            if (userId.equals(AccountRoutes.str(a, "userId")) && examId.equals(AccountRoutes.str(a, "examId")) && AccountRoutes.bool(a, "isPassed")) return true;
        }
        return false;
    }

    private static double watchedSeconds(Store s, String userId, JsonObject course) {
        double sum = 0;
        for (JsonElement e : s.table("watchProgress")) {
            JsonObject p = e.getAsJsonObject();
            if (userId.equals(AccountRoutes.str(p, "userId")) && inCourse(course, AccountRoutes.str(p, "courseContentId"))) {
                sum += p.has("watchedSeconds") ? p.get("watchedSeconds").getAsDouble() : 0;
            }
        }
        return sum;
    }

    /** The newest watch-progress time of the user in the course, or null. */
    static String lastProgressAt(Store s, String userId, JsonObject course) {
        String last = null;
        for (JsonElement e : s.table("watchProgress")) {
            JsonObject p = e.getAsJsonObject();
            String at = AccountRoutes.str(p, "updatedAt");
            if (at != null && userId.equals(AccountRoutes.str(p, "userId")) && inCourse(course, AccountRoutes.str(p, "courseContentId"))
                    && (last == null || at.compareTo(last) > 0)) last = at;
        }
        return last;
    }

    private static boolean inCourse(JsonObject course, String contentId) {
        for (JsonElement sec : course.getAsJsonArray("sections")) {
            for (JsonElement c : sec.getAsJsonObject().getAsJsonArray("contents")) {
                if (AccountRoutes.str(c.getAsJsonObject(), "id").equals(contentId)) return true;
            }
        }
        return false;
    }

    /** A course content by its numeric id, or null. */
    static JsonObject content(Store s, String contentId) {
        for (JsonElement course : s.table("courses")) {
            for (JsonElement sec : course.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement c : sec.getAsJsonObject().getAsJsonArray("contents")) {
                    if (AccountRoutes.str(c.getAsJsonObject(), "id").equals(contentId)) return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject ownAccess(Store s, Request req, JsonObject a) {
        JsonObject user = s.requireUser(req);
        if (a == null || !AccountRoutes.str(user, "id").equals(AccountRoutes.str(a, "userId"))) {
            throw new ApiError(404, "You don't have access to this course.");
        }
        return a;
    }

    private static JsonObject accessTo(Store s, Request req) {
        JsonObject user = s.requireUser(req);
        for (JsonElement e : s.table("courseAccesses")) {
            JsonObject a = e.getAsJsonObject();
            if (AccountRoutes.str(user, "id").equals(AccountRoutes.str(a, "userId")) && req.params.get("courseId").equals(AccountRoutes.str(a, "courseId"))) return a;
        }
        throw new ApiError(404, "You don't have access to this course.");
    }

    private static JsonObject certificate(Store s, JsonObject a) {
        return s.find("certificates", "accessId", AccountRoutes.str(a, "id"));
    }

    private static JsonObject certificateStatus(Store s, JsonObject a) {
        JsonObject view = view(s, a);
        double completion = view.has("courseCompletionPercentage") ? view.get("courseCompletionPercentage").getAsDouble() : 0;
        JsonObject cert = certificate(s, a);
        JsonObject out = new JsonObject();
        out.addProperty("isEligible", AccountRoutes.bool(a, "enableCertificate") && "Active".equalsIgnoreCase(status(a))
                && !view.get("isExpired").getAsBoolean() && completion >= CERTIFICATE_MIN_COMPLETION);
        out.addProperty("isGenerated", cert != null);
        out.addProperty("certificateUrl", cert == null ? null : AccountRoutes.str(cert, "url"));
        out.addProperty("courseCompletionPercentage", completion);
        out.add("userCourseAccessId", a.get("id"));
        return out;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
