/*
 * Starts the stand-ins for the servers the app talks to (AppServer, SignInServer, PollServer,
 * FileServer) once per JVM, all on one HTTP server at 127.0.0.1 on a free port, and the push
 * server's (PushServer) on a port of its own, and points the app
 * at them through the code's own settings (apply). Tests read and change the stand-ins' state
 * through the static fields. Also holds the little form and reply helpers they share.
 */
package com.netease.epay.host;

import com.netease.epay.AppConfig;
import com.netease.epay.api.EpayRequest;
import com.netease.urs.http.ServiceRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandIns {

    /** e.g. http://127.0.0.1:40123 */
    public static String base;
    public static AppServer app;
    public static SignInServer signIn;
    public static PollServer poll;
    /** The push server's stand-in, on a port of its own (HostApp points the push settings at it). */
    public static PushServer push;
    private static HttpServer server;

    private StandIns() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The sign-in service's tokens and the app server's LDHUI_SESS values: session -> account id.
            Map<String, String> sessions = new ConcurrentHashMap<>();
            app = new AppServer(base, sessions);
            signIn = new SignInServer(app, sessions);
            poll = new PollServer(app.seed.getJSONArray("notices"));
            server.createContext("/app/appController.htm", app);
            server.createContext("/web/", app::page);
            server.createContext("/services/", signIn);
            server.createContext("/notice/poll.htm", poll);
            server.createContext("/files/", new FileServer());
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            push = new PushServer().start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-ins did not start", e);
        }
    }

    /** Points the app's settings at the stand-ins. */
    public static void apply() {
        AppConfig.appControllerUrl = base + "/app/appController.htm";
        ServiceRequest.baseUrl = base;
        ServiceRequest.secureBaseUrl = base;
        EpayRequest.POLL_NOTICE_URL = base + "/notice/poll.htm";
    }

    /** Parses "k=v&k=v" (URL-encoded, utf-8); null gives an empty map. */
    static Map<String, String> form(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    static void reply(HttpExchange exchange, String type, String text) throws IOException {
        reply(exchange, 200, type + ";charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The app sends passwords as lower-case md5 hex (CommonUtils.md5). */
    static boolean md5Matches(String plain, String md5) {
        return md5(plain).equalsIgnoreCase(md5);
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
