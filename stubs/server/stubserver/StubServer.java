// Stand-in for the company's server, which can't be had: a small HTTP server on this machine that
// answers the app's requests at the paths config.AppConstants names, computed from the state in Store.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server. It listens on 127.0.0.1 only, parses the request (query string, and a
 * form-encoded, multipart or JSON body) into a {@link Request}, hands it to the handler registered
 * for its path and writes the {@link Reply}. Every request is logged (secrets masked) and kept in
 * {@link #requests()}.
 *
 * <p>In a test: {@code StubServer server = new StubServer().start(0);
 * System.setProperty("solmera.base.url", server.baseUrl()); ... server.store().lastOtp(mobile) ...
 * server.stop();}. From the command line: {@code java -cp ... stubserver.StubServer [port]} (or
 * -Dstub.port=...; default 8080, the app's default BASE_URL); -Dsolmera.seed=FILE picks another seed.
 */
public final class StubServer {

    /** Answers the requests of one path. */
    @FunctionalInterface
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** One area's routes (login, home, recharge, ...), registered by one line in the constructor. */
    public interface Routes {
        void register(StubServer server);
    }

    private static final int MAX_LOGGED = 500;

    private final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ExecutorService executor;

    /** A server over the default seed (stubs/server/seed.json or -Dsolmera.seed). */
    public StubServer() {
        this(Store.fromDefaultSeed());
    }

    public StubServer(Store store) {
        this.store = store;
        add(new LoginRoutes(store));
        add(new HomeRoutes(store));
        add(new BillRoutes(store));
        add(new RechargeRoutes(store));
        add(new MiscRoutes(store));
        add(new PayRoutes(store));
        add(new MoneyRoutes(store));
    }

    /** Registers an area's routes. */
    public StubServer add(Routes area) {
        area.register(this);
        return this;
    }

    /** Registers the handler for one exact path, e.g. "/api/login". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler registered for the exact path, or null (an area may wrap another's reply). */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /** Registers the handler for every path starting with the prefix (an exact route wins). */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    /** The paths served, for the log and for tests. */
    public List<String> paths() {
        List<String> list = new ArrayList<>(routes.keySet());
        for (String prefix : prefixRoutes.keySet()) {
            list.add(prefix + "*");
        }
        Collections.sort(list);
        return list;
    }

    public Store store() {
        return store;
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port. */
    public synchronized StubServer start(int port) {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        log("listening at " + baseUrl() + " (" + paths().size() + " routes)");
        return this;
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public synchronized String baseUrl() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            http = null;
            executor = null;
        }
    }

    /** The requests received so far, oldest first (the last 500). */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request received at the path, or null. */
    public Request lastRequest(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path().equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = parse(exchange);
            synchronized (requests) {
                requests.add(request);
                if (requests.size() > MAX_LOGGED) {
                    requests.remove(0);
                }
            }
            Handler handler = handlerFor(request.path());
            if (handler == null) {
                reply = Reply.json(Reply.envelope("ERROR", "No such path: " + request.path())).withStatus(404);
            } else {
                reply = handler.handle(request);
            }
        } catch (Exception e) {
            JsonObject json = Reply.envelope("ERROR", String.valueOf(e));
            reply = Reply.json(json).withStatus(500);
            e.printStackTrace();
        }
        log((request == null ? exchange.getRequestMethod() + " " + exchange.getRequestURI() : request.toString())
                + " -> " + reply.status + " " + abbreviate(reply));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler handlerFor(String path) {
        Handler handler = routes.get(path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String prefix : prefixRoutes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixRoutes.get(best);
    }

    private static String abbreviate(Reply reply) {
        if (!reply.contentType.startsWith("application/json") && !reply.contentType.startsWith("text/plain")) {
            return reply.contentType + " " + reply.body.length + " bytes";
        }
        String text = reply.bodyText();
        return text.length() > 300 ? text.substring(0, 300) + "... (" + text.length() + " chars)" : text;
    }

    // ---- request parsing

    static Request parse(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        path = URLDecoder.decode(path, StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> {
            if (!values.isEmpty()) {
                headers.put(name.toLowerCase(), values.get(0));
            }
        });
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = headers.getOrDefault("content-type", "").toLowerCase();
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                parseMultipart(body, headers.get("content-type"), params, files);
            } else if (type.contains("json")) {
                parseJson(new String(body, StandardCharsets.UTF_8), params);
            } else {
                // Volley's form POSTs: application/x-www-form-urlencoded; charset=UTF-8
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        return new Request(method, path, params, files, headers);
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseJson(String text, Map<String, String> into) {
        JsonElement element = JsonParser.parseString(text);
        if (!element.isJsonObject()) {
            into.put("body", text);
            return;
        }
        for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
            JsonElement value = e.getValue();
            into.put(e.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.isJsonNull() ? "" : value.toString());
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, byte[]> files) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so file parts survive the round trip
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            if (part.startsWith("--") || part.isBlank()) {
                continue;
            }
            if (part.startsWith("\r\n")) {
                part = part.substring(2);
            }
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(head, "filename") != null) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static void log(String line) {
        if (!Boolean.getBoolean("stub.quiet")) {
            System.out.println("[stub] " + line);
        }
    }

    /** Starts the server on the port given as argument or -Dstub.port (default 8080) and prints its base URL. */
    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        StubServer server = new StubServer().start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
    }
}
