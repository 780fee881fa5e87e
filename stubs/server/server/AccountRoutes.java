// Backend replacement: the profile, address, password, phone verification, notifications, support, dashboard endpoints of the platform API.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The signed-in user's own data: profile fields and the "address" object live on the user row;
 * a phone number waiting for its code is "pendingPhone". Notifications, support tickets and their
 * attachments are the tables "notifications", "supportTickets" and "supportAttachments". The
 * student dashboard is worked out from the course accesses, saved progress and exam attempts.
 */
public final class AccountRoutes {
    private AccountRoutes() {
    }

    static final long MAX_ATTACHMENT_BYTES = 3L * 1024 * 1024;
    private static final List<String> CATEGORIES = List.of("billing", "tech", "content", "account", "brand", "other");
    private static final List<String> ATTACHMENT_TYPES = List.of("image/png", "image/jpeg", "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    private static final List<String> ATTACHMENT_EXTENSIONS = List.of("png", "jpg", "jpeg", "pdf", "doc", "docx");

    public static void register(Router r, Store s) {
        // ---- profile, password, address, phone, account -----------------------------------------
        r.put("api/auth/me", req -> {
            JsonObject user = s.requireUser(req);
            String fullName = req.required("fullName", "Full name is required.");
            String phone = req.str("phoneNumber");
            if (!same(phone, str(user, "phoneNumber"))) {
                if (phone != null && phoneTaken(s, user, phone)) throw new ApiError(400, "This phone number is used by another account.");
                user.addProperty("phoneNumber", phone);
                user.addProperty("phoneNumberConfirmed", false);
            }
            user.addProperty("fullName", fullName);
            JsonElement gender = req.json().get("gender");
            user.add("gender", gender == null ? null : gender);
            user.addProperty("birthDate", req.str("birthDate"));
            user.addProperty("bio", req.str("bio"));
            return Store.ok(s.publicUser(user), "Profile updated.");
        });

        r.put("api/auth/me/password", req -> {
            JsonObject user = s.requireUser(req);
            String current = raw(req, "currentPassword");
            String password = raw(req, "newPassword");
            if (!s.passwordMatches(user, current)) throw new ApiError(400, "The current password is incorrect.");
            if (password.length() < 8) throw new ApiError(400, "Password must be at least 8 characters.");
            if (!password.equals(raw(req, "confirmPassword"))) throw new ApiError(400, "Passwords do not match.");
            user.addProperty("passwordHash", s.hashPassword(password));
            return Store.ok(true, "Your password has been changed.");
        });

        r.get("api/auth/me/address", req -> {
            JsonObject user = s.requireUser(req);
            return user.has("address") && user.get("address").isJsonObject() ? user.getAsJsonObject("address") : new JsonObject();
        });

        r.put("api/auth/me/address", req -> {
            JsonObject user = s.requireUser(req);
            JsonObject address = new JsonObject();
            for (String k : new String[] {"addressLine", "city", "state", "country", "pinCode"}) address.addProperty(k, req.str(k));
            user.add("address", address);
            return Store.ok(address, "Address saved.");
        });

        r.post("api/auth/me/verify-phone-send-otp", req -> {
            JsonObject user = s.requireUser(req);
            String phone = req.required("phoneNumber", "Phone number is required.");
            if (Store.normalizeRecipient(phone).length() < 8) throw new ApiError(400, "Enter a valid phone number.");
            if (same(phone, str(user, "phoneNumber")) && bool(user, "phoneNumberConfirmed")) {
                return Store.ok(true, "Phone number already verified.");
            }
            if (phoneTaken(s, user, phone)) throw new ApiError(400, "This phone number is used by another account.");
            user.addProperty("pendingPhone", Store.normalizeRecipient(phone));
            s.issueCode("sms", phone, "verify-phone");
            return Store.ok(true, "We sent a 6-digit code to " + phone + ".");
        });

        r.post("api/auth/me/verify-phone-confirm", req -> {
            JsonObject user = s.requireUser(req);
            String pending = str(user, "pendingPhone");
            if (pending == null) throw new ApiError(400, "Ask for a code first.");
            if (!s.checkCode(pending, "verify-phone", req.str("code"), true)) throw new ApiError(400, "The code is invalid or has expired.");
            user.addProperty("phoneNumber", pending);
            user.addProperty("phoneNumberConfirmed", true);
            user.remove("pendingPhone");
            return Store.ok(true, "Your phone number is verified.");
        });

        // Closing removes the user with their devices, accesses and notifications and ends the session.
        r.delete("api/auth/close-account", req -> {
            JsonObject user = s.requireUser(req);
            String id = str(user, "id");
            for (String table : new String[] {"users", "devices", "courseAccesses", "notifications"}) {
                JsonArray rows = s.table(table);
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JsonObject row = rows.get(i).getAsJsonObject();
                    if (id.equals(str(row, table.equals("users") ? "id" : "userId"))) rows.remove(i);
                }
            }
            s.revoke(req.bearer(), null);
            return Store.ok(true, "Your account has been closed.");
        });

        // ---- notifications ------------------------------------------------------------------------
        r.get("api/notifications", req -> {
            String userId = str(s.requireUser(req), "id");
            int limit = Math.max(1, Integer.parseInt(req.query.getOrDefault("limit", "30")));
            List<JsonObject> mine = new ArrayList<>();
            int unread = 0;
            for (JsonElement e : s.table("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (!userId.equals(str(n, "userId"))) continue;
                mine.add(n);
                if (!bool(n, "isRead")) unread++;
            }
            mine.sort(Comparator.comparing((JsonObject n) -> str(n, "createdAt")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject n : mine.subList(0, Math.min(limit, mine.size()))) {
                JsonObject item = n.deepCopy();
                item.remove("userId");
                items.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("items", items);
            out.addProperty("unreadCount", unread);
            return out;
        });

        r.post("api/notifications/{id}/read", req -> {
            String userId = str(s.requireUser(req), "id");
            JsonObject n = s.find("notifications", "id", req.params.get("id"));
            if (n == null || !userId.equals(str(n, "userId"))) throw new ApiError(404, "Notification not found.");
            n.addProperty("isRead", true);
            return Store.ok("read", "Notification marked as read.");
        });

        // ---- support ------------------------------------------------------------------------------
        r.post("api/support/upload-attachment", req -> {
            s.requireUser(req);
            Multipart.Part file = Multipart.parse(req).get("file");
            if (file == null || file.data.length == 0) throw new ApiError(400, "No file was uploaded.");
            if (file.data.length > MAX_ATTACHMENT_BYTES) throw new ApiError(400, "The file is larger than 3 MB.");
            String ext = file.fileName == null ? "" : file.fileName.substring(file.fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            boolean typeAllowed = file.contentType != null && ATTACHMENT_TYPES.contains(file.contentType.toLowerCase(Locale.ROOT));
            // A file the phone could not type (sent as a byte stream) is judged by its name.
            if (!typeAllowed && !ATTACHMENT_EXTENSIONS.contains(ext)) {
                throw new ApiError(400, "Only PNG, JPEG, PDF, DOC and DOCX files can be attached.");
            }
            String key = s.randomToken();
            JsonObject row = new JsonObject();
            row.addProperty("key", key);
            row.addProperty("fileName", file.fileName);
            row.addProperty("contentType", file.contentType);
            row.addProperty("data", Base64.getEncoder().encodeToString(file.data));
            s.table("supportAttachments").add(row);
            JsonObject out = new JsonObject();
            out.addProperty("url", origin(req) + "support/attachments/" + key);
            out.addProperty("key", key);
            out.addProperty("fileName", file.fileName);
            out.addProperty("sizeBytes", file.data.length);
            out.addProperty("provider", "local");
            return Store.ok(out, "File uploaded.");
        });

        r.get("support/attachments/{key}", req -> {
            JsonObject row = s.find("supportAttachments", "key", req.params.get("key"));
            if (row == null) throw new ApiError(404, "Attachment not found.");
            String type = str(row, "contentType");
            return new Router.Reply(200, type == null ? "application/octet-stream" : type, Base64.getDecoder().decode(str(row, "data")));
        });

        r.post("api/support/tickets", req -> {
            JsonObject user = s.requireUser(req);
            String name = req.required("name", "Name is required.");
            String email = req.required("email", "Email is required.");
            String message = req.required("message", "Message is required.");
            String category = req.required("category", "Category is required.").toLowerCase(Locale.ROOT);
            if (!email.contains("@")) throw new ApiError(400, "Enter a valid email address.");
            if (message.length() < 20) throw new ApiError(400, "The message must be at least 20 characters long.");
            if (!CATEGORIES.contains(category)) throw new ApiError(400, "Unknown category.");
            JsonObject captcha = s.db.getAsJsonObject("captcha");
            if (captcha != null && bool(captcha, "enabled") && req.str("captchaToken") == null) {
                throw new ApiError(400, "Please complete the reCAPTCHA verification.");
            }
            JsonObject tenant = null;
            if (req.str("tenantId") != null) {
                tenant = s.find("tenants", "id", req.str("tenantId"));
                if (tenant == null) throw new ApiError(400, "Unknown tenant.");
            }
            String url = req.str("attachmentUrl");
            if (url != null && s.find("supportAttachments", "key", url.substring(url.lastIndexOf('/') + 1)) == null) {
                throw new ApiError(400, "The attachment was not uploaded here.");
            }
            long id = s.nextId("supportTickets", "id");
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("ticketNumber", String.format("TKT-%06d", id));
            t.addProperty("userId", str(user, "id"));
            t.addProperty("name", name);
            t.addProperty("email", email);
            t.addProperty("phone", req.str("phone"));
            t.addProperty("category", category);
            t.addProperty("status", "Open");
            t.addProperty("message", message);
            t.addProperty("attachmentUrl", url);
            t.addProperty("attachmentFileName", req.str("attachmentFileName"));
            t.addProperty("createdAt", Store.now());
            if (tenant != null) {
                t.add("tenantId", tenant.get("id"));
                t.add("tenantName", tenant.get("name"));
            }
            s.table("supportTickets").add(t);
            return Store.ok(publicTicket(t), "Ticket " + str(t, "ticketNumber") + " created.");
        });

        r.get("api/support/my-tickets", req -> {
            String userId = str(s.requireUser(req), "id");
            String tenantId = req.query.get("tenantId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.table("supportTickets")) {
                JsonObject t = e.getAsJsonObject();
                if (userId.equals(str(t, "userId")) && (tenantId == null || tenantId.equals(str(t, "tenantId")))) mine.add(t);
            }
            mine.sort(Comparator.comparing((JsonObject t) -> t.get("id").getAsLong()).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject t : mine) out.add(publicTicket(t));
            return out;
        });

        // ---- dashboard ----------------------------------------------------------------------------
        r.get("api/dashboard/student", req -> dashboard(s, s.requireUser(req)));
    }

    /** The student dashboard, from the user's accesses, watch progress and submitted exam attempts. */
    static JsonObject dashboard(Store s, JsonObject user) {
        String userId = str(user, "id");
        List<Event> events = new ArrayList<>();
        Set<LocalDate> activeDays = new HashSet<>();

        int activeCourses = 0;
        List<JsonObject> continueLearning = new ArrayList<>();
        for (JsonElement e : s.table("courseAccesses")) {
            JsonObject a = e.getAsJsonObject();
            if (!userId.equals(str(a, "userId")) || !"Active".equals(CourseAccessRoutes.status(a)) || CourseRoutes.isExpired(a)) continue;
            activeCourses++;
            JsonObject course = s.find("courses", "id", str(a, "courseId"));
            if (course == null) continue;
            String last = CourseAccessRoutes.lastProgressAt(s, userId, course);
            if (str(a, "activatedAt") != null) events.add(new Event(str(a, "activatedAt"), "Started <b>" + str(course, "title") + "</b>"));
            JsonObject item = new JsonObject();
            item.add("courseId", course.get("id"));
            item.add("courseTitle", course.get("title"));
            item.add("subtitle", course.get("subtitle"));
            item.add("thumbnailUrl", course.get("thumbnailUrl"));
            item.addProperty("progressPercent", (int) CourseAccessRoutes.completion(s, userId, course));
            item.addProperty("lastAccessedAt", last != null ? last : str(a, "activatedAt"));
            continueLearning.add(item);
        }
        continueLearning.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "lastAccessedAt"))).reversed());

        // Watch time is the sum of the saved progress; each content counts once in the activity, at its last save.
        double watchedSeconds = 0;
        java.util.Map<String, String> lastWatched = new java.util.HashMap<>();
        for (JsonElement e : s.table("progress")) {
            JsonObject p = e.getAsJsonObject();
            if (!userId.equals(str(p, "userId"))) continue;
            watchedSeconds += p.has("elapsedSeconds") && !p.get("elapsedSeconds").isJsonNull() ? p.get("elapsedSeconds").getAsDouble() : 0;
            activeDays.add(day(str(p, "savedAt")));
            lastWatched.merge(str(p, "courseContentId"), str(p, "savedAt"), (x, y) -> x.compareTo(y) >= 0 ? x : y);
        }
        lastWatched.forEach((contentId, at) -> {
            JsonObject[] found = CourseRoutes.content(s, contentId);
            if (found != null) events.add(new Event(at, "Watched <b>" + str(found[1], "title") + "</b>"));
        });

        List<JsonObject> submitted = new ArrayList<>();
        for (JsonElement e : s.table("examAttempts")) {
            JsonObject a = e.getAsJsonObject();
            if (userId.equals(str(a, "userId")) && "Submitted".equals(str(a, "status"))) submitted.add(a);
        }
        submitted.sort(Comparator.comparing((JsonObject a) -> str(a, "submittedAt")).reversed());
        int passed = 0;
        double scoreSum = 0;
        JsonArray recentExams = new JsonArray();
        for (JsonObject a : submitted) {
            JsonObject exam = s.find("exams", "examId", str(a, "examId"));
            String name = exam == null ? str(a, "examId") : str(exam, "name");
            int pct = (int) Math.round(a.get("percentage").getAsDouble());
            if (bool(a, "isPassed")) passed++;
            scoreSum += pct;
            activeDays.add(day(str(a, "submittedAt")));
            events.add(new Event(str(a, "submittedAt"), "Completed <b>" + name + "</b> with " + pct + "%"));
            if (recentExams.size() < 5) {
                JsonObject x = new JsonObject();
                x.addProperty("name", name);
                x.addProperty("scorePct", pct);
                x.addProperty("submittedAt", str(a, "submittedAt"));
                x.addProperty("scoreTier", bool(a, "isPassed") ? "good" : "poor");
                recentExams.add(x);
            }
        }

        events.sort(Comparator.comparing((Event ev) -> ev.at).reversed());
        JsonArray recentActivity = new JsonArray();
        for (Event ev : events.subList(0, Math.min(5, events.size()))) {
            JsonObject x = new JsonObject();
            x.addProperty("text", ev.text);
            x.addProperty("timeLabel", ago(ev.at));
            recentActivity.add(x);
        }

        // Days in a row with some study, counting back from today (or from yesterday, when today has none yet).
        LocalDate d = LocalDate.now(ZoneOffset.UTC);
        if (!activeDays.contains(d)) d = d.minusDays(1);
        int streak = 0;
        while (activeDays.contains(d)) {
            streak++;
            d = d.minusDays(1);
        }

        JsonObject out = new JsonObject();
        out.addProperty("activeCourses", activeCourses);
        out.addProperty("totalWatchHours", Math.round(watchedSeconds / 360.0) / 10.0);
        out.addProperty("streakDays", streak);
        out.addProperty("avgExamScorePct", submitted.isEmpty() ? 0 : (int) Math.round(scoreSum / submitted.size()));
        out.addProperty("examsTaken", submitted.size());
        out.addProperty("examsPassed", passed);
        JsonArray cl = new JsonArray();
        continueLearning.forEach(cl::add);
        out.add("continueLearning", cl);
        out.add("recentExams", recentExams);
        out.add("recentActivity", recentActivity);
        return out;
    }

    private static class Event {
        final String at;
        final String text;

        Event(String at, String text) {
            this.at = at;
            this.text = text;
        }
    }

    private static LocalDate day(String instant) {
        return Instant.parse(instant).atZone(ZoneOffset.UTC).toLocalDate();
    }

    private static String ago(String instant) {
        long minutes = Duration.between(Instant.parse(instant), Instant.now()).toMinutes();
        if (minutes < 1) return "Just now";
        if (minutes < 60) return minutes + " min ago";
        if (minutes < 24 * 60) return (minutes / 60) + " h ago";
        return (minutes / (24 * 60)) + " days ago";
    }

    private static JsonObject publicTicket(JsonObject t) {
        JsonObject out = t.deepCopy();
        out.remove("userId");
        return out;
    }

    private static boolean phoneTaken(Store s, JsonObject user, String phone) {
        JsonObject other = s.findUserByIdentifier(phone);
        return other != null && !str(other, "id").equals(str(user, "id"));
    }

    private static boolean same(String a, String b) {
        String x = Store.normalizeRecipient(a);
        String y = Store.normalizeRecipient(b);
        return x == null ? y == null : x.equals(y);
    }

    /** A field of the body as sent (untrimmed; passwords keep their spaces), or "". */
    private static String raw(Request req, String field) {
        JsonElement e = req.json().get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The scheme and host this request came to, for URLs that point back at this server. */
    static String origin(Request req) {
        String host = req.header("Host");
        return "http://" + (host != null ? host : "127.0.0.1") + "/";
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static boolean bool(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    /** The parts of a multipart/form-data body, by field name. */
    static final class Multipart {
        static final class Part {
            String fileName;
            String contentType;
            byte[] data;
        }

        static java.util.Map<String, Part> parse(Request req) {
            String type = req.header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) throw new ApiError(400, "Expected a multipart/form-data body.");
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            java.util.Map<String, Part> parts = new java.util.HashMap<>();
            byte[] body = req.body;
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int headerStart = pos + boundary.length + 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                int next = indexOf(body, boundary, headerStart);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                Part p = new Part();
                String name = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = param(line, "name");
                        p.fileName = param(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                p.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                if (name != null) parts.put(name, p);
                pos = next;
            }
            return parts;
        }

        private static String param(String header, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
