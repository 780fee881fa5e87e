// Backend replacement: the platform's in-memory state (seeded from seed.json) and the helpers every route file shares.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Store {

    /** The ApiResponse envelope every answer carries. */
    public static class Envelope {
        public final boolean success;
        public final String message;
        public final Object data;
        public final List<String> errors;
        public final int statusCode;
        /** The machine-readable reason of a refusal (e.g. "lease_held_by_other"), or null. */
        public String reason;

        Envelope(boolean success, String message, Object data, List<String> errors, int statusCode) {
            this.success = success;
            this.message = message;
            this.data = data;
            this.errors = errors;
            this.statusCode = statusCode;
        }

        static Envelope failure(int status, String message, List<String> errors) {
            return new Envelope(false, message, null, errors, status);
        }

        /** A refusal carrying its reason. */
        public static Envelope refusal(int status, String message, String reason) {
            Envelope e = failure(status, message, List.of(message));
            e.reason = reason;
            return e;
        }
    }

    /** A success envelope (HTTP 200) with its own message. */
    public static Envelope ok(Object data, String message) {
        return new Envelope(true, message, data, List.of(), 200);
    }

    /** An access token's session. */
    public static class Session {
        public final String userId;
        public final Instant expiresAt;
        public final String refreshToken;
        /** Set by device registration: the device this session signed in from. */
        public String deviceId;

        Session(String userId, Instant expiresAt, String refreshToken) {
            this.userId = userId;
            this.expiresAt = expiresAt;
            this.refreshToken = refreshToken;
        }
    }

    private static class Grant {
        final String userId;
        final Instant expiresAt;
        boolean revoked;

        Grant(String userId, Instant expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private static class Code {
        final String recipient;
        final String purpose;
        final String code;
        final Instant expiresAt;
        boolean used;

        Code(String recipient, String purpose, String code, Instant expiresAt) {
            this.recipient = recipient;
            this.purpose = purpose;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** The whole seed as a mutable JSON tree: each top-level array is a table (users, courses, products...). */
    public final JsonObject db;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Grant> grants = new HashMap<>();
    private final List<Code> codes = new ArrayList<>();
    private final Path outbox;
    private final SecureRandom random = new SecureRandom();

    Store(Path seed, Path outbox) throws IOException {
        this.db = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        this.outbox = outbox;
    }

    // ---- tables -------------------------------------------------------------------------------

    /** A top-level array of the seed (created empty when the seed has none). */
    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals value (compared as strings), or null. */
    public JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : table(table)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && value.equals(f.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** One past the largest numeric value of a field in a table (1 for an empty table). */
    public long nextId(String table, String field) {
        long max = 0;
        for (JsonElement e : table(table)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && f.isJsonPrimitive() && f.getAsJsonPrimitive().isNumber()) max = Math.max(max, f.getAsLong());
        }
        return max + 1;
    }

    /** A value of the seed's "settings" object. */
    public int setting(String key, int fallback) {
        JsonObject s = db.getAsJsonObject("settings");
        return s != null && s.has(key) ? s.get(key).getAsInt() : fallback;
    }

    public String setting(String key, String fallback) {
        JsonObject s = db.getAsJsonObject("settings");
        return s != null && s.has(key) ? s.get(key).getAsString() : fallback;
    }

    public static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    public String randomToken() {
        byte[] b = new byte[32];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- users and sessions -------------------------------------------------------------------

    public JsonObject userById(String id) {
        return find("users", "id", id);
    }

    /** The user whose email (any case) or phone number (digits and "+" compared) is the identifier. */
    public JsonObject findUserByIdentifier(String identifier) {
        String key = normalizeRecipient(identifier);
        if (key == null) return null;
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            String field = key.contains("@") ? "email" : "phoneNumber";
            if (u.has(field) && !u.get(field).isJsonNull() && key.equals(normalizeRecipient(u.get(field).getAsString()))) return u;
        }
        return null;
    }

    /** Emails compare in lower case; phone numbers keep only "+" and digits. */
    public static String normalizeRecipient(String s) {
        if (s == null || s.isBlank()) return null;
        s = s.trim();
        return s.contains("@") ? s.toLowerCase() : s.replaceAll("[^+0-9]", "");
    }

    /** The user as the app's User model sees it (no password fields). */
    public JsonObject publicUser(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("passwordHash");
        u.remove("maxDevices");
        return u;
    }

    /** The session of the request's bearer token, or null when missing, unknown or expired. */
    public Session session(Request req) {
        String token = req.bearer();
        Session s = token == null ? null : sessions.get(token);
        if (s == null) return null;
        if (Instant.now().isAfter(s.expiresAt)) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    /** The signed-in user; 401 when the bearer token is missing, unknown or expired. */
    public JsonObject requireUser(Request req) {
        Session s = session(req);
        JsonObject user = s == null ? null : userById(s.userId);
        if (user == null) {
            throw new ApiError(401, req.bearer() == null ? "Authentication required." : "Your session has expired. Please sign in again.");
        }
        return user;
    }

    /** Issues a new access token and refresh token; answers the AuthResponse JSON. */
    public JsonObject issueAuth(JsonObject user) {
        String userId = user.get("id").getAsString();
        String refresh = randomToken();
        grants.put(refresh, new Grant(userId, Instant.now().plus(setting("refreshTokenDays", 30), ChronoUnit.DAYS)));
        String access = randomToken();
        Instant expires = Instant.now().plus(setting("accessTokenMinutes", 60), ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS);
        sessions.put(access, new Session(userId, expires, refresh));
        JsonObject auth = new JsonObject();
        auth.addProperty("token", access);
        auth.addProperty("refreshToken", refresh);
        auth.addProperty("expiresAt", expires.toString());
        JsonElement phone = user.get("phoneNumber");
        auth.addProperty("requiresPhoneEntry", phone == null || phone.isJsonNull() || phone.getAsString().isBlank());
        auth.add("user", publicUser(user));
        return auth;
    }

    /** Consumes a refresh token: its user id when it is valid, else null. The token cannot be used again. */
    public String redeemRefresh(String refreshToken) {
        Grant g = refreshToken == null ? null : grants.get(refreshToken);
        if (g == null || g.revoked || Instant.now().isAfter(g.expiresAt)) return null;
        g.revoked = true;
        return g.userId;
    }

    /** Ends the access token's session and revokes the refresh token (either may be null). */
    public void revoke(String accessToken, String refreshToken) {
        Session s = accessToken == null ? null : sessions.remove(accessToken);
        if (s != null) revokeGrant(s.refreshToken);
        revokeGrant(refreshToken);
    }

    private void revokeGrant(String refreshToken) {
        Grant g = refreshToken == null ? null : grants.get(refreshToken);
        if (g != null) g.revoked = true;
    }

    // ---- passwords ----------------------------------------------------------------------------

    /** "pbkdf2-sha256:iterations:salt:hash" (salt and hash in Base64). */
    public String hashPassword(String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return "pbkdf2-sha256:10000:" + Base64.getEncoder().encodeToString(salt) + ":"
                + Base64.getEncoder().encodeToString(pbkdf2(password, salt, 10000));
    }

    public boolean passwordMatches(JsonObject user, String password) {
        JsonElement stored = user.get("passwordHash");
        if (stored == null || stored.isJsonNull() || password == null) return false;
        String[] p = stored.getAsString().split(":");
        if (p.length != 4 || !p[0].equals("pbkdf2-sha256")) return false;
        byte[] expected = Base64.getDecoder().decode(p[3]);
        byte[] actual = pbkdf2(password, Base64.getDecoder().decode(p[2]), Integer.parseInt(p[1]));
        return MessageDigest.isEqual(expected, actual);
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- one-time codes -----------------------------------------------------------------------

    public int codeMinutes() {
        return setting("otpMinutes", 10);
    }

    /** Makes a random 6-digit code for the recipient and purpose and "sends" it as one outbox line. */
    public String issueCode(String channel, String recipient, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        String to = normalizeRecipient(recipient);
        codes.add(new Code(to, purpose, code, Instant.now().plus(codeMinutes(), ChronoUnit.MINUTES)));
        String line = now() + "\t" + channel + "\t" + to + "\t" + purpose + "\t" + code + System.lineSeparator();
        try {
            if (outbox.getParent() != null) Files.createDirectories(outbox.getParent());
            Files.writeString(outbox, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write the outbox " + outbox, e);
        }
        return code;
    }

    /** True when the code is a live (unused, unexpired) code for the recipient and purpose; consume marks it used. */
    public boolean checkCode(String recipient, String purpose, String code, boolean consume) {
        String to = normalizeRecipient(recipient);
        if (to == null || code == null) return false;
        for (Code c : codes) {
            if (!c.used && c.recipient.equals(to) && c.purpose.equals(purpose) && c.code.equals(code.trim())
                    && Instant.now().isBefore(c.expiresAt)) {
                if (consume) c.used = true;
                return true;
            }
        }
        return false;
    }

    /** The newest code issued to the recipient, or null. */
    public String latestCode(String recipient) {
        String to = normalizeRecipient(recipient);
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.get(i).recipient.equals(to)) return codes.get(i).code;
        }
        return null;
    }
}
