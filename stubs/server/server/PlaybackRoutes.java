// Backend replacement: the playback, leases, progress, offline licences, video interactions endpoints of the platform API.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Playback of a course's contents. A device plays a course under a lease of its course access: one
 * device at a time ("lease_held_by_other" until the holder checks in, stops its 60 s heartbeat for
 * longer than LEASE_TTL, or is forced out), and, where the access locks devices, only on the first
 * deviceLimit devices that played it ("device_limit_reached"). The media are made here: an HLS
 * playlist of silent MP3 segments for videos, a WAV tone for audios and a one-page PDF for PDFs,
 * each reached through a short-lived token.
 */
public final class PlaybackRoutes {
    private PlaybackRoutes() {
    }

    static final Duration LEASE_TTL = Duration.ofSeconds(150);
    private static final int SEGMENT_SECONDS = 10;

    public static void register(Router router, Store store) {
        router.post("api/playback/content/{courseContentId}", req -> {
            Play p = play(store, req);
            Store.Envelope refused = p.refusal(store);
            if (refused != null) return refused;
            String type = CourseRoutes.str(p.content, "contentType");
            JsonObject out = new JsonObject();
            out.addProperty("courseId", p.course.get("id").getAsString());
            out.addProperty("courseContentId", p.content.get("id").getAsInt());
            out.addProperty("mediaType", type);
            out.addProperty("durationSeconds", durationOf(p.content));
            out.addProperty("startPosition", lastPosition(store, p.userId, p.content));
            JsonObject lease = p.ownLease(store);
            out.add("leaseId", lease == null ? null : lease.get("id"));
            out.addProperty("watermarkEnabled", true);
            out.addProperty("watermarkText", "email");
            out.addProperty("playbackSpeedLimit", 2.0);
            out.addProperty("isEncrypted", false);
            if ("Pdf".equalsIgnoreCase(type)) {
                out.addProperty("mimeType", "application/pdf");
                out.addProperty("pageCount", 1);
                out.addProperty("pdfViewToken", mediaToken(store, p));
            } else {
                out.addProperty("mimeType", "Audio".equalsIgnoreCase(type) ? "audio/wav" : "application/x-mpegURL");
                out.addProperty("streamUrl", streamUrl(store, req, p));
            }
            return out;
        });

        router.get("api/playback/web-content/{courseContentId}", req -> {
            Play p = play(store, req);
            Store.Envelope refused = p.refusal(store);
            if (refused != null) return refused;
            JsonObject out = new JsonObject();
            out.addProperty("courseContentId", p.content.get("id").getAsInt());
            out.addProperty("mediaType", CourseRoutes.str(p.content, "contentType"));
            out.addProperty("startPosition", lastPosition(store, p.userId, p.content));
            out.addProperty("streamUrl", streamUrl(store, req, p));
            return out;
        });

        // The stream token: takes (or keeps) this device's lease of the course access.
        router.post("api/playback/android-token/{courseContentId}", req -> {
            Play p = play(store, req);
            Store.Envelope refused = p.refusal(store);
            if (refused != null) return refused;
            JsonObject out = new JsonObject();
            out.addProperty("token", mediaToken(store, p));
            JsonObject lease = p.access == null ? null : p.takeLease(store);
            out.add("leaseId", lease == null ? null : lease.get("id"));
            return out;
        });

        router.post("api/playback-lease/heartbeat", req -> {
            store.requireUser(req);
            JsonObject lease = ownedLease(store, req, req.required("leaseId", "leaseId is required."));
            // False once the lease was checked in, taken over or let lapse: this device must stop.
            if (!isActive(lease)) return false;
            lease.addProperty("lastHeartbeatAt", Store.now());
            lease.addProperty("heartbeats", intOf(lease, "heartbeats") + 1);
            return true;
        });

        // "Play here instead": ends the other device's lease and grants one to this device.
        router.post("api/playback-lease/force-release", req -> {
            JsonObject user = store.requireUser(req);
            JsonObject access = ownAccess(store, user, req.required("userCourseAccessId", "userCourseAccessId is required."));
            String deviceId = requireDevice(store, req);
            JsonObject out = new JsonObject();
            if (!mayBind(access, deviceId)) {
                out.addProperty("granted", false);
                out.addProperty("reason", "device_limit_reached");
                out.addProperty("message", "This course is already used on " + intOf(access, "deviceLimit") + " devices.");
                return out;
            }
            for (JsonObject lease : leases(store, access)) {
                if (isActive(lease) && !deviceId.equals(CourseRoutes.str(lease, "deviceId"))) end(lease, "Released");
            }
            out.addProperty("granted", true);
            out.add("lease", leaseView(new Play(user, access, deviceId).takeLease(store)));
            out.addProperty("message", "Playback moved to this device.");
            return out;
        });

        router.post("api/playback-lease/checkin", req -> {
            store.requireUser(req);
            JsonObject lease = ownedLease(store, req, req.required("leaseId", "leaseId is required."));
            lease.addProperty("checkins", intOf(lease, "checkins") + 1);
            if (isActive(lease)) end(lease, "CheckedIn");
            return true;
        });

        router.get("api/playback-lease/status/{accessId}", req -> {
            JsonObject user = store.requireUser(req);
            JsonObject access = ownAccess(store, user, req.params.get("accessId"));
            String deviceId = store.session(req).deviceId;
            JsonObject active = activeLease(store, access);
            JsonArray bound = bound(access);
            boolean isBound = deviceId != null && contains(bound, deviceId);
            boolean heldByOther = active != null && !CourseRoutes.str(active, "deviceId").equals(deviceId);
            JsonObject out = new JsonObject();
            out.add("userCourseAccessId", access.get("id"));
            out.addProperty("boundDeviceCount", bound.size());
            out.addProperty("maxDevices", intOf(access, "deviceLimit"));
            out.addProperty("isCurrentDeviceBound", isBound);
            out.add("activeLease", active == null ? null : leaseView(active));
            out.addProperty("canCurrentDevicePlay", !heldByOther && deviceId != null && mayBind(access, deviceId));
            out.addProperty("canForceRelease", heldByOther && deviceId != null && mayBind(access, deviceId));
            out.addProperty("timeSinceLastHeartbeat", active == null ? null
                    : Duration.between(Instant.parse(active.get("lastHeartbeatAt").getAsString()), Instant.now()).toString());
            out.add("deviceLockingType", access.get("deviceLockingType"));
            JsonArray devices = new JsonArray();
            for (JsonElement d : bound) {
                JsonObject row = new JsonObject();
                row.addProperty("deviceId", d.getAsString());
                row.addProperty("deviceName", deviceName(store, d.getAsString()));
                devices.add(row);
            }
            out.add("boundDevices", devices);
            return out;
        });

        router.post("api/playback-lease/unbind-device", req -> {
            JsonObject user = store.requireUser(req);
            JsonObject access = ownAccess(store, user, req.required("userCourseAccessId", "userCourseAccessId is required."));
            String deviceId = req.required("deviceId", "deviceId is required.");
            JsonArray bound = bound(access);
            for (int i = bound.size() - 1; i >= 0; i--) if (bound.get(i).getAsString().equals(deviceId)) bound.remove(i);
            for (JsonObject lease : leases(store, access)) {
                if (isActive(lease) && deviceId.equals(CourseRoutes.str(lease, "deviceId"))) end(lease, "Released");
            }
            return true;
        });

        router.post("api/playback/progress", req -> {
            JsonObject user = store.requireUser(req);
            String contentId = req.required("courseContentId", "courseContentId is required.");
            if (CourseRoutes.content(store, contentId) == null) throw new ApiError(404, "Content not found.");
            JsonObject row = req.json().deepCopy();
            row.addProperty("userId", user.get("id").getAsString());
            row.addProperty("savedAt", Store.now());
            store.table("progress").add(row);
            // The watched time counts against the course access's allowance.
            JsonObject access = req.str("courseId") == null ? null
                    : CourseRoutes.activeAccess(store, user.get("id").getAsString(), req.str("courseId"));
            if (access != null && row.has("elapsedSeconds")) {
                double used = access.has("totalAccessTime") ? access.get("totalAccessTime").getAsDouble() : 0;
                access.addProperty("totalAccessTime", used + row.get("elapsedSeconds").getAsDouble());
            }
            return true;
        });

        router.post("api/video-interactions/bulk", req -> {
            JsonObject user = store.requireUser(req);
            JsonElement list = req.json().get("interactions");
            if (list == null || !list.isJsonArray()) throw new ApiError(400, "interactions is required.");
            int inserted = 0;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                JsonObject[] found = CourseRoutes.content(store, CourseRoutes.str(row, "courseContentId"));
                if (found == null) continue;
                row.addProperty("userId", user.get("id").getAsString());
                row.addProperty("courseId", found[0].get("id").getAsString());
                store.table("videoInteractions").add(row);
                inserted++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("inserted", inserted);
            return out;
        });

        router.get("api/video-interactions/my", req -> {
            JsonObject user = store.requireUser(req);
            String courseId = req.query.get("courseId");
            int pageSize = req.query.containsKey("pageSize") ? Integer.parseInt(req.query.get("pageSize")) : 200;
            JsonArray items = new JsonArray();
            int total = 0;
            for (JsonElement e : store.table("videoInteractions")) {
                JsonObject row = e.getAsJsonObject();
                if (!row.get("userId").getAsString().equals(user.get("id").getAsString())) continue;
                if (courseId != null && !courseId.equals(CourseRoutes.str(row, "courseId"))) continue;
                total++;
                if (items.size() < pageSize) items.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("items", items);
            out.addProperty("totalCount", total);
            return out;
        });

        // The media, each behind a token from the calls above.
        router.get("api/playback/hls/{token}/index.m3u8", req -> {
            JsonObject t = token(store, req.params.get("token"));
            int duration = Math.max(durationOf(CourseRoutes.content(store, t.get("courseContentId").getAsString())[1]), 1);
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
            m3u8.append("#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS).append('\n');
            for (int i = 0, left = duration; left > 0; i++, left -= SEGMENT_SECONDS) {
                m3u8.append("#EXTINF:").append(Math.min(left, SEGMENT_SECONDS)).append(".0,\nseg").append(i).append(".mp3\n");
            }
            m3u8.append("#EXT-X-ENDLIST\n");
            return new Router.Reply(200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
        });

        router.get("api/playback/hls/{token}/{segment}", req -> {
            token(store, req.params.get("token"));
            if (!req.params.get("segment").matches("seg\\d+\\.mp3")) throw new ApiError(404, "No such segment.");
            return new Router.Reply(200, "audio/mpeg", silentMp3(SEGMENT_SECONDS));
        });

        router.get("api/playback/media/{token}/audio.wav", req -> {
            JsonObject t = token(store, req.params.get("token"));
            int duration = Math.max(durationOf(CourseRoutes.content(store, t.get("courseContentId").getAsString())[1]), 1);
            return new Router.Reply(200, "audio/wav", toneWav(duration));
        });

        router.get("api/playback/pdf-stream/{token}", req -> {
            JsonObject t = token(store, req.params.get("token"));
            t.addProperty("fetches", intOf(t, "fetches") + 1);
            JsonObject content = CourseRoutes.content(store, t.get("courseContentId").getAsString())[1];
            return new Router.Reply(200, "application/pdf", onePagePdf(CourseRoutes.str(content, "title")));
        });
    }

    /** Who asks to play what, under which access. */
    private static final class Play {
        final String userId;
        final JsonObject course;
        final JsonObject content;
        final JsonObject access;
        final String deviceId;

        Play(JsonObject user, JsonObject access, String deviceId) {
            this(user.get("id").getAsString(), null, null, access, deviceId);
        }

        Play(String userId, JsonObject course, JsonObject content, JsonObject access, String deviceId) {
            this.userId = userId;
            this.course = course;
            this.content = content;
            this.access = access;
            this.deviceId = deviceId;
        }

        /** The lease rules for this device, or null when it may play. */
        Store.Envelope refusal(Store s) {
            if (access == null) return null;
            if (deviceId == null) return Store.Envelope.refusal(403, "Register this device before playing.", "device_not_registered");
            if (!mayBind(access, deviceId)) {
                return Store.Envelope.refusal(403, "This course is already used on " + intOf(access, "deviceLimit") + " devices.", "device_limit_reached");
            }
            JsonObject active = activeLease(s, access);
            if (active != null && !deviceId.equals(CourseRoutes.str(active, "deviceId"))) {
                String name = deviceName(s, CourseRoutes.str(active, "deviceId"));
                return Store.Envelope.refusal(403, "This course is playing on " + (name == null ? "another device" : name) + ".", "lease_held_by_other");
            }
            return null;
        }

        JsonObject ownLease(Store s) {
            JsonObject active = access == null ? null : activeLease(s, access);
            return active != null && deviceId != null && deviceId.equals(CourseRoutes.str(active, "deviceId")) ? active : null;
        }

        /** This device's active lease, taken now when it has none; the device is bound where the access locks devices. */
        JsonObject takeLease(Store s) {
            JsonObject lease = ownLease(s);
            if (lease == null) {
                lease = new JsonObject();
                lease.addProperty("id", s.nextId("playbackLeases", "id"));
                lease.add("userCourseAccessId", access.get("id"));
                lease.addProperty("deviceId", deviceId);
                lease.addProperty("status", "Active");
                lease.addProperty("startedAt", Store.now());
                s.table("playbackLeases").add(lease);
            }
            lease.addProperty("lastHeartbeatAt", Store.now());
            if (locksDevices(access) && !contains(bound(access), deviceId)) bound(access).add(deviceId);
            return lease;
        }
    }

    private static Play play(Store s, Request req) {
        JsonObject user = s.requireUser(req);
        JsonObject[] found = CourseRoutes.content(s, req.params.get("courseContentId"));
        if (found == null) throw new ApiError(404, "Content not found.");
        String userId = user.get("id").getAsString();
        JsonObject access = CourseRoutes.activeAccess(s, userId, found[0].get("id").getAsString());
        if (access == null && !CourseRoutes.isFree(found[0])) throw new ApiError(403, "You do not have access to this course.");
        return new Play(userId, found[0], found[1], access, s.session(req).deviceId);
    }

    private static String requireDevice(Store s, Request req) {
        String deviceId = s.session(req).deviceId;
        if (deviceId == null) throw new ApiError(403, "Register this device before playing.");
        return deviceId;
    }

    private static JsonObject ownAccess(Store s, JsonObject user, String accessId) {
        JsonObject access = s.find("courseAccesses", "id", accessId);
        if (access == null || !access.get("userId").getAsString().equals(user.get("id").getAsString())) {
            throw new ApiError(404, "Course access not found.");
        }
        return access;
    }

    private static JsonObject ownedLease(Store s, Request req, String leaseId) {
        JsonObject lease = s.find("playbackLeases", "id", leaseId);
        JsonObject access = lease == null ? null : s.find("courseAccesses", "id", lease.get("userCourseAccessId").getAsString());
        if (access == null || !access.get("userId").getAsString().equals(s.requireUser(req).get("id").getAsString())) {
            throw new ApiError(404, "Lease not found.");
        }
        return lease;
    }

    private static java.util.List<JsonObject> leases(Store s, JsonObject access) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.table("playbackLeases")) {
            JsonObject lease = e.getAsJsonObject();
            if (lease.get("userCourseAccessId").getAsString().equals(access.get("id").getAsString())) out.add(lease);
        }
        return out;
    }

    static JsonObject activeLease(Store s, JsonObject access) {
        for (JsonObject lease : leases(s, access)) if (isActive(lease)) return lease;
        return null;
    }

    private static boolean isActive(JsonObject lease) {
        if (!"Active".equals(CourseRoutes.str(lease, "status"))) return false;
        Instant last = Instant.parse(lease.get("lastHeartbeatAt").getAsString());
        if (last.plus(LEASE_TTL).isAfter(Instant.now())) return true;
        end(lease, "Expired");
        return false;
    }

    private static void end(JsonObject lease, String status) {
        lease.addProperty("status", status);
        lease.addProperty("endedAt", Store.now());
    }

    private static JsonObject leaseView(JsonObject lease) {
        JsonObject out = new JsonObject();
        for (String k : new String[] {"id", "userCourseAccessId", "deviceId", "status"}) out.add(k, lease.get(k));
        return out;
    }

    private static boolean locksDevices(JsonObject access) {
        String type = CourseRoutes.str(access, "deviceLockingType");
        return type != null && !type.equalsIgnoreCase("None") && !type.equalsIgnoreCase("Disabled");
    }

    private static JsonArray bound(JsonObject access) {
        if (!access.has("boundDevices")) access.add("boundDevices", new JsonArray());
        return access.getAsJsonArray("boundDevices");
    }

    /** A device may play where devices are not locked, where it is bound, or while a slot is free. */
    private static boolean mayBind(JsonObject access, String deviceId) {
        if (!locksDevices(access) || contains(bound(access), deviceId)) return true;
        int limit = intOf(access, "deviceLimit");
        return limit <= 0 || bound(access).size() < limit;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String deviceName(Store s, String deviceId) {
        JsonObject d = s.find("devices", "deviceId", deviceId);
        return d == null ? null : CourseRoutes.str(d, "deviceName");
    }

    private static int intOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static int durationOf(JsonObject content) {
        return intOf(content, "durationSeconds");
    }

    /** Where the student stopped last time, from the saved progress. */
    private static int lastPosition(Store s, String userId, JsonObject content) {
        int position = 0;
        for (JsonElement e : s.table("progress")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("userId").getAsString().equals(userId) && row.get("courseContentId").getAsString().equals(content.get("id").getAsString())) {
                position = (int) row.get("currentTime").getAsDouble();
            }
        }
        return position;
    }

    private static String mediaToken(Store s, Play p) {
        JsonObject t = new JsonObject();
        String token = s.randomToken();
        t.addProperty("token", token);
        t.addProperty("userId", p.userId);
        t.add("courseContentId", p.content.get("id"));
        t.addProperty("expiresAt", Instant.now().plus(6, ChronoUnit.HOURS).toString());
        s.table("mediaTokens").add(t);
        return token;
    }

    private static JsonObject token(Store s, String token) {
        JsonObject t = s.find("mediaTokens", "token", token);
        if (t == null || Instant.parse(t.get("expiresAt").getAsString()).isBefore(Instant.now())) {
            throw new ApiError(403, "The media link has expired.");
        }
        return t;
    }

    /** The content's media URL on this server, as the client reached it. */
    private static String streamUrl(Store s, Request req, Play p) {
        String base = "http://" + req.header("Host") + "/";
        String token = mediaToken(s, p);
        return "Audio".equalsIgnoreCase(CourseRoutes.str(p.content, "contentType"))
                ? base + "api/playback/media/" + token + "/audio.wav"
                : base + "api/playback/hls/" + token + "/index.m3u8";
    }

    /** Silent MPEG-1 Layer III frames (128 kb/s, 44.1 kHz, mono): zero side information decodes to silence. */
    private static byte[] silentMp3(int seconds) {
        int frames = (int) Math.ceil(seconds * 44100 / 1152.0);
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(frames * frame.length);
        for (int i = 0; i < frames; i++) out.write(frame, 0, frame.length);
        return out.toByteArray();
    }

    /** A quiet 440 Hz tone as 8 kHz, 8-bit mono PCM WAV. */
    private static byte[] toneWav(int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) out.write(128 + (int) (20 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    /** A one-page PDF (A4) with the title written on it. */
    static byte[] onePagePdf(String title) {
        String text = (title == null ? "" : title).replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 24 Tf 72 760 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
