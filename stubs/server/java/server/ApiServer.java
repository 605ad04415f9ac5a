/*
 * Stand-in for the app's API server, which cannot be had: a small working replacement on the JDK's
 * HTTP server, listening on loopback and keeping its users, tasks, achievements, comments,
 * friendships, settings and pictures in memory (Store). It answers the a_*.php reads and b_*.php
 * writes the app sends (form-encoded POST or GET query) with JSON in the shapes the app's listeners
 * read, and serves the stored pictures by URL.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ApiServer {

    /** A request's parameters, from its query and its form body. */
    public static class Params extends HashMap<String, String> {
        public String str(String key) { return getOrDefault(key, ""); }
        public int num(String key) {
            try { return Integer.parseInt(str(key).trim()); } catch (NumberFormatException e) { return 0; }
        }
    }

    public final Store store = new Store();
    private final HttpServer http;
    private final Map<String, Function<Params, Object>> scripts = new HashMap<>();

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        Endpoints.register(this);
        MainEndpoints.register(this);
        TaskEndpoints.register(this);
        AchievementEndpoints.register(this);
        FeedEndpoints.register(this);
        SocialEndpoints.register(this);
        SettingsEndpoints.register(this);
    }

    /** Starts the server on a free loopback port. */
    public static ApiServer start() throws IOException {
        return start(0);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app's LuL.baseUrl is set to. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    void script(String name, Function<Params, Object> answer) {
        scripts.put(name, answer);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Params params = new Params();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Function<Params, Object> script = scripts.get(path.substring(path.lastIndexOf('/') + 1));
            byte[] picture = script == null ? store.picture(path) : null;
            if (script != null && path.contains("/b_") && params.containsKey("loginkey") && store.auth(params) == null) {
                // A write whose login key is not the user's current one is refused.
                status = 403;
                body = "wrong login key".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (script != null) {
                synchronized (store) {
                    body = Json.write(script.apply(params)).getBytes(StandardCharsets.UTF_8);
                }
            } else if (picture != null) {
                body = picture;
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Params into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** {"name":[row]} */
    static Map<String, Object> reply(String name, Map<String, Object> row) {
        return Json.obj(name, List.of(row));
    }

    /** {"name":[{"success":ok}]} */
    static Map<String, Object> success(String name, boolean ok) {
        return reply(name, Json.obj("success", ok));
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in at " + server.url());
    }
}
