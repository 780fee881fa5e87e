// Backend replacement: the live sessions: lists, join and leave endpoints of the platform API.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A session's start is fixed when the server starts (seed startsInMinutes from then) and its state
 * follows the clock: Scheduled, Starting Soon (15 minutes before), Live, Ended; Cancelled stays.
 * Joins and leaves are kept in the liveAttendance table, one row per join with its leftAt and how
 * many leave reports came in. A streamed session (streamLive) is watched on an HLS playlist this
 * server serves under a per-join token; a meeting session takes a signed meeting token.
 */
public final class LiveRoutes {
    private LiveRoutes() {
    }

    public static void register(Router r, Store s) {
        Instant start = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        for (JsonElement e : s.table("liveSessions")) {
            JsonObject ls = e.getAsJsonObject();
            if (ls.has("startsInMinutes")) {
                ls.addProperty("scheduledStartAt", start.plus(ls.get("startsInMinutes").getAsLong(), ChronoUnit.MINUTES).toString());
            }
        }

        r.get("api/student/live-sessions", req -> {
            String userId = s.requireUser(req).get("id").getAsString();
            List<String> states = new ArrayList<>();
            for (String st : req.query.getOrDefault("status", "").split(",")) if (!st.isBlank()) states.add(st.trim().toLowerCase());
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.table("liveSessions")) {
                JsonObject ls = e.getAsJsonObject();
                if (!ShopRoutes.hasAccess(s, userId, ls.get("courseId").getAsString())) continue;
                JsonObject view = view(ls);
                if (states.isEmpty() || states.contains("all") || states.contains(view.get("state").getAsString().toLowerCase())
                        || states.contains("scheduled") && "Starting Soon".equals(view.get("state").getAsString())) mine.add(view);
            }
            mine.sort(Comparator.comparing(v -> v.get("scheduledStartAt").getAsString()));
            int page = Math.max(1, Integer.parseInt(req.query.getOrDefault("page", "1")));
            int pageSize = Math.max(1, Integer.parseInt(req.query.getOrDefault("pageSize", "20")));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) items.add(mine.get(i));
            JsonObject out = new JsonObject();
            out.add("items", items);
            out.addProperty("totalCount", mine.size());
            out.addProperty("page", page);
            out.addProperty("pageSize", pageSize);
            return out;
        });

        r.get("api/student/live-sessions/{courseContentId}", req -> {
            JsonObject ls = s.find("liveSessions", "courseContentId", req.params.get("courseContentId"));
            if (ls == null) throw new ApiError(404, "There is no live session for this lesson.");
            requireAccess(s, req, ls);
            return view(ls);
        });

        r.post("api/live-sessions/{id}/youtube/join", req -> {
            JsonObject ls = joinable(s, req, false);
            JsonObject row = attend(s, req, ls, "stream");
            if (!ls.has("streamLive") || !ls.get("streamLive").getAsBoolean()) return Store.ok(ls.get("youTubeWatchUrl"), "Joined.");
            String token = s.randomToken();
            row.addProperty("streamToken", token);
            String host = req.header("Host") != null ? req.header("Host") : "127.0.0.1";
            return Store.ok("http://" + host + "/live/" + ls.get("liveSessionId").getAsString() + "/" + token + "/index.m3u8", "Joined.");
        });

        r.post("api/live-sessions/{id}/youtube/leave", req -> leave(s, req, "stream"));

        // The playlist of a live stream, for a viewer who joined and has not left: live, so no end tag.
        r.get("live/{id}/{token}/index.m3u8", req -> {
            JsonObject ls = s.find("liveSessions", "liveSessionId", req.params.get("id"));
            JsonObject row = s.find("liveAttendance", "streamToken", req.params.get("token"));
            if (ls == null || row == null || !row.get("liveSessionId").getAsString().equals(ls.get("liveSessionId").getAsString())
                    || !row.get("leftAt").isJsonNull() || !"Live".equals(state(ls))) {
                throw new ApiError(404, "This stream is not available.");
            }
            long seq = Duration.between(Instant.parse(ls.get("scheduledStartAt").getAsString()), Instant.now()).getSeconds() / 6;
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:" + Math.max(0, seq) + "\n";
            return new Router.Reply(200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
        });

        r.post("api/live-sessions/{id}/join", req -> {
            JsonObject row = attend(s, req, joinable(s, req, true), "meeting");
            JsonObject out = new JsonObject();
            out.add("attendanceId", row.get("id"));
            out.add("liveSessionId", row.get("liveSessionId"));
            out.add("joinedAt", row.get("joinedAt"));
            return Store.ok(out, "Joined.");
        });

        r.post("api/live-sessions/{id}/leave", req -> leave(s, req, "meeting"));

        // A meeting token: with meetingNo, the signed token the meeting SDK starts with (only for a live
        // meeting of the user's courses); always the user's access token for joining without a sign-in.
        r.get("api/live-sessions/meeting-token", req -> {
            JsonObject user = s.requireUser(req);
            long now = Instant.now().getEpochSecond();
            JsonObject out = new JsonObject();
            String meetingNo = req.query.get("meetingNo");
            if (meetingNo != null) {
                JsonObject ls = null;
                for (JsonElement e : s.table("liveSessions")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("meetingId") && o.get("meetingId").getAsString().replaceAll("\\D", "").equals(meetingNo)) ls = o;
                }
                if (ls == null) throw new ApiError(404, "No class uses this meeting.");
                requireAccess(s, req, ls);
                if (!"Live".equals(state(ls))) throw new ApiError(400, "This class is not live.");
                JsonObject claims = new JsonObject();
                claims.addProperty("appKey", s.setting("meetingSdkKey", ""));
                claims.addProperty("mn", meetingNo);
                claims.addProperty("role", 0);
                claims.addProperty("iat", now);
                claims.addProperty("exp", now + 2 * 3600);
                claims.addProperty("tokenExp", now + 2 * 3600);
                out.addProperty("jwt", jwt(s, claims));
            }
            JsonObject access = new JsonObject();
            access.addProperty("sub", user.get("id").getAsString());
            access.addProperty("iat", now);
            access.addProperty("exp", now + 2 * 3600);
            out.addProperty("accessToken", jwt(s, access));
            return out;
        });
    }

    /** Clock-driven state; Cancelled (and a seed's fixed state without a start) stays as given. */
    static String state(JsonObject ls) {
        String given = ls.has("state") ? ls.get("state").getAsString() : "Scheduled";
        if ("Cancelled".equals(given) || !ls.has("scheduledStartAt")) return given;
        Instant begin = Instant.parse(ls.get("scheduledStartAt").getAsString());
        Instant now = Instant.now();
        if (now.isBefore(begin.minus(15, ChronoUnit.MINUTES))) return "Scheduled";
        if (now.isBefore(begin)) return "Starting Soon";
        if (now.isBefore(begin.plus(ls.get("durationMinutes").getAsLong(), ChronoUnit.MINUTES))) return "Live";
        return "Ended";
    }

    /** The session as the app's LiveSessionItem reads it. */
    private static JsonObject view(JsonObject ls) {
        JsonObject out = ls.deepCopy();
        for (String k : new String[] {"startsInMinutes", "streamLive", "meetingId", "meetingPasscode"}) out.remove(k);
        String state = state(ls);
        out.addProperty("state", state);
        out.addProperty("isJoinable", state.equals("Live") || state.equals("Starting Soon"));
        Instant begin = Instant.parse(ls.get("scheduledStartAt").getAsString());
        out.addProperty("minutesUntilStart", Math.max(0, (Duration.between(Instant.now(), begin).getSeconds() + 59) / 60));
        if (state.equals("Live") || state.equals("Ended")) out.addProperty("actualStartAt", begin.toString());
        if (state.equals("Ended")) {
            out.addProperty("actualEndAt", begin.plus(ls.get("durationMinutes").getAsLong(), ChronoUnit.MINUTES).toString());
        }
        if (ls.has("meetingId")) {
            out.addProperty("zoomMeetingId", ls.get("meetingId").getAsString().replaceAll("\\D", ""));
            out.add("zoomMeetingPassword", ls.get("meetingPasscode"));
        }
        return out;
    }

    private static void requireAccess(Store s, Request req, JsonObject ls) {
        String userId = s.requireUser(req).get("id").getAsString();
        if (!ShopRoutes.hasAccess(s, userId, ls.get("courseId").getAsString())) throw new ApiError(403, "You are not enrolled in this course.");
    }

    /** The session of the path id, live, of the right kind, in one of the user's courses. */
    private static JsonObject joinable(Store s, Request req, boolean meeting) {
        JsonObject ls = s.find("liveSessions", "liveSessionId", req.params.get("id"));
        if (ls == null) throw new ApiError(404, "Live session not found.");
        requireAccess(s, req, ls);
        if (ls.has("meetingId") != meeting) throw new ApiError(400, meeting ? "This session is not a meeting." : "This session is not streamed.");
        if (!"Live".equals(state(ls))) throw new ApiError(400, "This session is not live right now.");
        return ls;
    }

    private static JsonObject attend(Store s, Request req, JsonObject ls, String kind) {
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId("liveAttendance", "id"));
        row.add("liveSessionId", ls.get("liveSessionId"));
        row.add("userId", s.requireUser(req).get("id"));
        row.addProperty("kind", kind);
        row.addProperty("deviceInfo", req.str("deviceInfo"));
        row.addProperty("joinedAt", Store.now());
        row.add("leftAt", null);
        row.addProperty("leaveReports", 0);
        s.table("liveAttendance").add(row);
        return row;
    }

    /** Closes the user's latest join of this kind; a repeated report is counted but changes nothing else. */
    private static Store.Envelope leave(Store s, Request req, String kind) {
        String userId = s.requireUser(req).get("id").getAsString();
        JsonObject latest = null;
        for (JsonElement e : s.table("liveAttendance")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("userId").getAsString().equals(userId) && row.get("kind").getAsString().equals(kind)
                    && row.get("liveSessionId").getAsString().equals(req.params.get("id"))) latest = row;
        }
        if (latest == null) throw new ApiError(400, "You have not joined this session.");
        if (latest.get("leftAt").isJsonNull()) latest.addProperty("leftAt", Store.now());
        latest.addProperty("leaveReports", latest.get("leaveReports").getAsInt() + 1);
        return Store.ok(true, "Left the session.");
    }

    /** An HS256 JSON web token under the seed's meetingSdkSecret. */
    private static String jwt(Store s, JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(s.setting("meetingSdkSecret", "").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return body + "." + b64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
