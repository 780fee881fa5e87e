// Backend replacement: the platform's HTTP API (app.lessonhub.example) served on loopback from seed.json.
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final List<BackendServer> RUNNING = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private BackendServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /**
     * Starts a server with fresh state from the seed file (system property backend.seed, default
     * stubs/server/seed.json); one-time codes go to backend.outbox (default target/backend-outbox.txt).
     * Port 0 picks a free port.
     */
    public static BackendServer start(int port) {
        try {
            Store store = new Store(Path.of(System.getProperty("backend.seed", "stubs/server/seed.json")),
                    Path.of(System.getProperty("backend.outbox", "target/backend-outbox.txt")));
            Router router = new Router(store);
            // One file per domain, each with a static register(Router, Store) adding its routes.
            AuthRoutes.register(router, store);
            AccountRoutes.register(router, store);
            CourseAccessRoutes.register(router, store);
            CourseRoutes.register(router, store);
            ShopRoutes.register(router, store);
            ExamRoutes.register(router, store);
            LiveRoutes.register(router, store);
            PlaybackRoutes.register(router, store);
            DiscussionRoutes.register(router, store);
            OfflineRoutes.register(router, store);

            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            http.createContext("/", router::handle);
            http.start();
            BackendServer server = new BackendServer(http, pool, store);
            RUNNING.add(server);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** E.g. "http://127.0.0.1:8088/", the app's base URL when it talks to this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The server's state, for tests that check what it recorded. */
    public Store store() {
        return store;
    }

    public void stop() {
        RUNNING.remove(this);
        http.stop(0);
        pool.shutdownNow();
    }

    /** The newest one-time code any running server issued to this email or phone number, or null. */
    public static String latestCode(String recipient) {
        for (BackendServer s : RUNNING) {
            synchronized (s.store) {
                String code = s.store.latestCode(recipient);
                if (code != null) return code;
            }
        }
        return null;
    }

    public static void main(String[] args) {
        // Under "mvn exec:java" pass the port as -Dbackend.port (exec.args would also reach the build's own exec step).
        BackendServer server = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8088")));
        System.out.println(server.baseUrl());
    }
}
