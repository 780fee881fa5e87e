// Backend replacement: one HTTP request as the route handlers see it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Request {
    public final String method;
    /** Path without the leading slash, e.g. "api/auth/login". */
    public final String path;
    /** Path parameters, already percent-decoded ({idOrSlug} → value). */
    public final Map<String, String> params;
    public final Map<String, String> query;
    private final Map<String, String> headers;
    public final byte[] body;
    private JsonObject json;

    Request(String method, String path, Map<String, String> params, Map<String, String> query,
            Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.query = query;
        this.headers = headers;
        this.body = body;
    }

    /** Header value by case-insensitive name, or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The token of an "Authorization: Bearer ..." header, or null. */
    public String bearer() {
        String h = header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String t = h.substring(7).trim();
        return t.isEmpty() ? null : t;
    }

    /** The body as a JSON object; an empty body reads as {}. 400 when it is not an object. */
    public JsonObject json() {
        if (json != null) return json;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return json = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new ApiError(400, "The request body must be a JSON object.");
            return json = e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ApiError(400, "The request body is not valid JSON.");
        }
    }

    /** A string field of the JSON body, trimmed; null when absent, null or blank. */
    public String str(String field) {
        JsonElement e = json().get(field);
        if (e == null || e.isJsonNull()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    /** Like {@link #str} but answers 400 with the given message when the field is missing. */
    public String required(String field, String message) {
        String s = str(field);
        if (s == null) throw new ApiError(400, message);
        return s;
    }
}
