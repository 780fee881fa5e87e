// Backend replacement: routes "METHOD path/{param}" to handlers and writes ApiResponse envelopes.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Router {

    /** A route's work. Return data (wrapped as a success envelope), a {@link Store.Envelope} or a {@link Reply}; throw {@link ApiError} for 4xx. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A raw answer that is not an envelope (redirects, file streams). */
    public static class Reply {
        public final int status;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;
        public final String contentType;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply redirect(String location) {
            Reply r = new Reply(302, null, new byte[0]);
            r.headers.put("Location", location);
            return r;
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final int literals;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.replaceAll("^/+", "").split("/");
            int n = 0;
            for (String s : segments) if (!s.startsWith("{")) n++;
            this.literals = n;
            this.handler = handler;
        }

        /** Path parameters when the path matches (literal segments ignore case), else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equalsIgnoreCase(path[i])) return null;
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Router(Store store) {
        this.store = store;
    }

    public void get(String pattern, Handler h) { routes.add(new Route("GET", pattern, h)); }
    public void post(String pattern, Handler h) { routes.add(new Route("POST", pattern, h)); }
    public void put(String pattern, Handler h) { routes.add(new Route("PUT", pattern, h)); }
    public void delete(String pattern, Handler h) { routes.add(new Route("DELETE", pattern, h)); }

    void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            String[] parts = raw.split("/", -1);
            for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i]);
            Route best = null;
            Map<String, String> params = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> p = r.match(parts);
                if (p == null) continue;
                pathKnown = true;
                // The most literal route wins, so "exam-attempts/my-report" beats "exam-attempts/{id}".
                if (r.method.equals(ex.getRequestMethod()) && (best == null || r.literals > best.literals)) {
                    best = r;
                    params = p;
                }
            }
            Object result;
            try {
                if (best == null) {
                    throw pathKnown ? new ApiError(405, "Method not allowed.") : new ApiError(404, "Not found: " + raw);
                }
                Map<String, String> headers = new HashMap<>();
                ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? null : v.get(0)));
                Request req = new Request(ex.getRequestMethod(), raw, params,
                        parseQuery(ex.getRequestURI().getRawQuery()), headers, ex.getRequestBody().readAllBytes());
                synchronized (store) {
                    result = best.handler.handle(req);
                }
            } catch (ApiError e) {
                result = Store.Envelope.failure(e.status, e.getMessage(), e.errors);
            }
            if (result instanceof Reply) {
                write(ex, (Reply) result);
                return;
            }
            Store.Envelope env = result instanceof Store.Envelope ? (Store.Envelope) result : Store.ok(result, "OK");
            write(ex, new Reply(env.statusCode, "application/json; charset=utf-8",
                    gson.toJson(env).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            Store.Envelope env = Store.Envelope.failure(500, "Server error: " + e, List.of(String.valueOf(e)));
            write(ex, new Reply(500, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private static void write(HttpExchange ex, Reply r) throws IOException {
        r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (r.contentType != null) ex.getResponseHeaders().set("Content-Type", r.contentType);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    /** Percent-decodes one path segment or query part; "+" in a path stays "+". */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
