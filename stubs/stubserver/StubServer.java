/*
 * Stand-in for the game servers the SDKs talk to (the hjy server, the qcfx server and the
 * 007 server): one small HTTP server on 127.0.0.1 with in-memory state. Every config asset
 * points the SDKs here. Each server's calls live in a class of its own beside this one.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {
    /** The port every config asset names. */
    public static final int PORT = 18090;
    /** What the server logged (SMS codes it "sends", reports it recorded), oldest first. */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    static final Gson GSON = new Gson();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once per process; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        Game007Server.register(server);
        HjyServer.register(server);
        HjyPayServer.register(server);
        HjyMenuServer.register(server);
        QcfxServer.register(server);
        QcfxChannelServer.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on 127.0.0.1:" + PORT);
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    static void log(String line) {
        LOG.add(line);
        System.out.println("[stub-server] " + line);
    }

    /** The request body as text. */
    static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The query string's parameters, then those of a form body (a form value wins). */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body(exchange), params);
        }
        return params;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Answers 200 with the object as JSON. */
    static void json(HttpExchange exchange, Object answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON object built from key, value pairs. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
