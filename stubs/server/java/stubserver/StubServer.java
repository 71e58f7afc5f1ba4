/*
 * Test stand-in for the app's back-end: a small HTTP server on 127.0.0.1 with a free port, started
 * in-process by the tests (or by main for the start command). The app reaches it only through its
 * base-URL setting (preference "base_url"). Data is in memory, seeded from stubs/server/data.json.
 *
 * Routes are registered by one class per area of the app (AccountRoutes, HomeRoutes, ...).
 * Paths are matched without leading, trailing or doubled slashes, so Retrofit's "adda2/x" and
 * "/adda2/x" and UrlHelper's baseUrl + "/api/x" all reach their route. (A request path that starts
 * with "//" is refused by the JDK server itself; it only arises from a base URL ending in "/",
 * which baseUrl() never has.) Multipart bodies give their text fields, and a file field its file
 * name.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** Answers one request; runs while holding the data lock, so handlers need no locking. */
    public interface Handler {
        Reply handle(Request request);
    }

    private final Data data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Request> log = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private boolean verbose;

    /** Seeded from the file named by system property "stubserver.data", else stubs/server/data.json. */
    public StubServer() {
        this(defaultDataFile());
    }

    public StubServer(Path dataFile) {
        try {
            this.data = Data.load(dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + dataFile, e);
        }
        new AccountRoutes(data).register(this);
        new HomeRoutes(data).register(this);
        new MyUnitRoutes(data).register(this);
        new GateRoutes(data).register(this);
        new ServicesRoutes(data).register(this);
        new HelpDeskRoutes(data).register(this);
        new PayRoutes(data).register(this);
        new NotifyRoutes(data).register(this);
        new CommunityRoutes(data).register(this);
    }

    public void route(String path, Handler handler) {
        // A path shared by route classes (index_load): the later handler answers null for what it does not
        // serve, and the earlier one answers then.
        String key = Request.normalizePath(path);
        Handler earlier = routes.get(key);
        routes.put(key, req -> {
            Reply reply = handler.handle(req);
            return reply != null ? reply : earlier != null ? earlier.handle(req) : Reply.notFound(key);
        });
    }

    public synchronized StubServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** E.g. "http://127.0.0.1:41234", no trailing slash (UrlHelper appends "/api/..."). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Data data() {
        return data;
    }

    /** The OTP last sent to this phone by adda2/otpLogin (the SMS the user would get), or null. */
    public String otpFor(String isdCode, String phone) {
        synchronized (data) {
            return data.otp(isdCode, phone);
        }
    }

    /** The temporary password last mailed by api/forgotPassword to this address, or null. */
    public String mailedPasswordFor(String email) {
        synchronized (data) {
            return data.mailedPassword(email);
        }
    }

    /** The login cookie of the resident with this e-mail, made as a login would (for tests that start logged in). */
    public String loginCookieFor(String email) {
        synchronized (data) {
            return data.sessionFor(data.residentByEmail(email));
        }
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The requests received for one path (slashes as in route()). */
    public List<Request> requests(String path) {
        String p = Request.normalizePath(path);
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.equals(p)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Prints each request and each OTP / mailed password (used by main). */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
        data.outbox = verbose ? System.out::println : message -> { };
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = Request.newParams();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                Request.parseForm(query, params);
            }
            byte[] bodyBytes = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                Request.parseForm(new String(bodyBytes, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/form-data")) {
                Request.parseMultipart(bodyBytes, type, params);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String path = Request.normalizePath(exchange.getRequestURI().getRawPath());
            Request request = new Request(exchange.getRequestMethod(), path, params,
                    host != null ? "http://" + host : baseUrl(), data);
            if (verbose) {
                System.out.println("<- " + request);
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                reply = Reply.notFound(path);
            } else {
                synchronized (data) {
                    try {
                        reply = handler.handle(request);
                        if (reply == null) {
                            // No route class's handler serves this request (e.g. an index_load case).
                            reply = Reply.notFound(path);
                        }
                    } catch (Request.AuthFailed e) {
                        reply = Reply.error(e.getMessage());
                        if (e.data != null) {
                            reply.put("data", e.data);
                        }
                    }
                }
            }
            // Logged once handled, so that what the request stores is there when a test sees it in the log
            synchronized (log) {
                log.add(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error("Server error: " + e);
        }
        byte[] out = reply.text().getBytes(StandardCharsets.UTF_8);
        if (verbose) {
            System.out.println("-> " + reply.code + " " + reply.body);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Path defaultDataFile() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        // Maven runs tests from the project root; look upwards too, in case of another directory.
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/data.json");
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        return Paths.get("stubs/server/data.json");
    }

    /** Starts the server and prints its base URL; args: [data file]. Runs until killed. */
    public static void main(String[] args) {
        StubServer server = args.length > 0 ? new StubServer(Paths.get(args[0])) : new StubServer();
        server.setVerbose(true);
        server.start();
        System.out.println(server.baseUrl());
        System.out.flush();
        // The server's threads are daemons; keep the process alive.
        synchronized (server) {
            while (true) {
                try {
                    server.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
