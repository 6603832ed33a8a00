// Stand-in for the app's remote configuration server, run on this machine:
//     java stubs/server/ConfigServer.java [port] [config.json]
// GET  /config    answers the configuration JSON (stubs/server/config.json by default) that
//                 Splash_Activity reads (R.string.config_url).
// POST /plus_one  records the form field package_name (ApplicationClass.plus_one,
//                 R.string.download_count_url) and answers {"status":"true"} once it is recorded,
//                 {"status":"false"} when the field is missing.
package com.peldatec.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds to the loopback address only, so only this machine can reach it. The config file is read
 * again on every request, so edits take effect without a restart. Counts live only in memory and
 * are lost on stop. Non-POST calls to plus_one get a 405. port() reports the bound port, which the
 * system picks when 0 is passed.
 */
public class ConfigServer {

    private final HttpServer server;
    private final Path config;
    /** package name -> number of installs counted */
    final Map<String, Integer> counted = new ConcurrentHashMap<>();

    public ConfigServer(int port, Path config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", this::config);
        server.createContext("/plus_one", this::plusOne);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void config(HttpExchange ex) throws IOException {
        reply(ex, 200, Files.readString(config));
    }

    private void plusOne(HttpExchange ex) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            reply(ex, 405, "{\"status\":\"false\"}");
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String pkg = null;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("package_name")) {
                pkg = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        if (pkg == null || pkg.isEmpty()) {
            reply(ex, 200, "{\"status\":\"false\"}");
            return;
        }
        counted.merge(pkg, 1, Integer::sum);
        System.out.println("plus_one: " + pkg + " -> " + counted.get(pkg));
        reply(ex, 200, "{\"status\":\"true\"}");
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path config = Paths.get(args.length > 1 ? args[1] : "stubs/server/config.json");
        ConfigServer s = new ConfigServer(port, config);
        s.start();
        System.out.println("config server on http://localhost:" + s.port() + "/config");
    }
}
