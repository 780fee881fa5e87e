// Backend replacement: the course access activation and certificates endpoints of the platform API.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * A user's course accesses are the "courseAccesses" rows (status Assigned until the user activates
 * them, then Active; Suspended and Revoked stop them); CourseRoutes lists them. A course's
 * completion is the share of its contents finished (see finished()). A
 * certificate (table "certificates") can be generated once an access allows it and the course is
 * 70 % complete; this server shows it as a page of its own.
 */
public final class CourseAccessRoutes {
    private CourseAccessRoutes() {
    }

    static final double CERTIFICATE_MIN_COMPLETION = 70.0;

    public static void register(Router r, Store s) {
        r.post("api/useraccess/activate/{id}", req -> {
            JsonObject a = ownAccess(s, req, s.find("courseAccesses", "id", req.params.get("id")));
            if (!"Assigned".equalsIgnoreCase(status(a))) throw new ApiError(400, "This course does not need activation.");
            a.addProperty("status", "Active");
            a.addProperty("activatedAt", Store.now());
            return Store.ok(CourseRoutes.accessView(s, a), "Your course is now active.");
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

    /** What CourseRoutes' access view adds from this domain: the stopping states, the certificate, the course's length and completion. */
    static void addProgress(Store s, JsonObject a, JsonObject out) {
        out.addProperty("isSuspended", "Suspended".equalsIgnoreCase(status(a)));
        out.addProperty("isRevoked", "Revoked".equalsIgnoreCase(status(a)));
        JsonObject cert = certificate(s, a);
        out.addProperty("certificateUrl", cert == null ? null : AccountRoutes.str(cert, "url"));
        JsonObject course = s.find("courses", "id", AccountRoutes.str(a, "courseId"));
        if (course != null) {
            out.addProperty("courseDurationHours", course.has("duration") ? Math.round(course.get("duration").getAsDouble() / 6.0) / 10.0 : 0);
            out.addProperty("courseCompletionPercentage", completion(s, AccountRoutes.str(a, "userId"), course));
        }
    }

    static String status(JsonObject a) {
        return AccountRoutes.str(a, "status");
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

    /**
     * An exam is finished by a passed attempt; a video or audio (a content with a length) once a
     * save reaches 90 % of it; any other content (PDF, link, live class) once it was opened, which
     * saves a progress record too.
     */
    private static boolean finished(Store s, String userId, JsonObject content) {
        String id = AccountRoutes.str(content, "id");
        String examId = AccountRoutes.str(content, "examId");
        if (examId != null) {
            for (JsonElement e : s.table("examAttempts")) {
                JsonObject a = e.getAsJsonObject();
                if (userId.equals(AccountRoutes.str(a, "userId")) && examId.equals(AccountRoutes.str(a, "examId")) && AccountRoutes.bool(a, "isPassed")) return true;
            }
            return false;
        }
        double length = content.has("durationSeconds") ? content.get("durationSeconds").getAsDouble() : 0;
        for (JsonElement e : s.table("progress")) {
            JsonObject p = e.getAsJsonObject();
            if (!userId.equals(AccountRoutes.str(p, "userId")) || !id.equals(AccountRoutes.str(p, "courseContentId"))) continue;
            if (length <= 0) return true;
            double at = p.has("currentTime") && !p.get("currentTime").isJsonNull() ? p.get("currentTime").getAsDouble() : 0;
            if (at >= 0.9 * length) return true;
        }
        return false;
    }

    /** The newest watch-progress time of the user in the course, or null. */
    static String lastProgressAt(Store s, String userId, JsonObject course) {
        String last = null;
        for (JsonElement e : s.table("progress")) {
            JsonObject p = e.getAsJsonObject();
            String at = AccountRoutes.str(p, "savedAt");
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
        JsonObject course = s.find("courses", "id", AccountRoutes.str(a, "courseId"));
        double completion = course == null ? 0 : completion(s, AccountRoutes.str(a, "userId"), course);
        JsonObject cert = certificate(s, a);
        JsonObject out = new JsonObject();
        out.addProperty("isEligible", AccountRoutes.bool(a, "enableCertificate") && "Active".equalsIgnoreCase(status(a))
                && !CourseRoutes.isExpired(a) && completion >= CERTIFICATE_MIN_COMPLETION);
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
