// Stand-in for the app's init server (POST init/init), which cannot be reached here. It runs on this
// machine (127.0.0.1) for the tests and the start command, and checks the request sign on its own,
// without the app's classes, as the remote server does.
package initserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.TreeMap;

public class InitServer {

    private final Properties settings;
    private final HttpServer server;

    private InitServer(Properties settings) throws IOException {
        this.settings = settings;
        int port = Integer.parseInt(settings.getProperty("port", "8190"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/init/init", this::handle);
    }

    /** Settings: port, latestVersion, info, link, force, admobType, appSignature, packageName. */
    public static InitServer start(Properties settings) throws IOException {
        InitServer initServer = new InitServer(settings);
        initServer.server.start();
        return initServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/init/init".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, message("not found"));
            return;
        }
        TreeMap<String, String> fields = new TreeMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String sign = fields.remove("sign");
        if (sign == null || !sign.equals(sign(fields))) {
            send(exchange, 400, message("sign error"));
            return;
        }
        JsonObject answer = new JsonObject();
        if (compareVersions(fields.getOrDefault("version", ""), settings.getProperty("latestVersion", "0")) < 0) {
            JsonObject update = new JsonObject();
            update.addProperty("force", Boolean.parseBoolean(settings.getProperty("force", "false")));
            update.addProperty("info", settings.getProperty("info", ""));
            update.addProperty("link", settings.getProperty("link", ""));
            answer.add("update", update);
        }
        JsonObject admob = new JsonObject();
        admob.addProperty("type", Integer.parseInt(settings.getProperty("admobType", "0")));
        answer.add("admob", admob);
        send(exchange, 200, answer);
    }

    /** Sorted keys with their values, then the app signature; MD5 in hex, after "package:googleplay:". */
    private String sign(TreeMap<String, String> fields) {
        StringBuilder text = new StringBuilder();
        fields.forEach((key, value) -> text.append(key).append(value));
        text.append(settings.getProperty("appSignature", "null"));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return settings.getProperty("packageName", "com.mm.supercamera2") + ":googleplay:" + hex;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted numbers ("2.0" < "2.1" < "2.10"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length && !pa[i].isEmpty() ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length && !pb[i].isEmpty() ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    private static JsonObject message(String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("msg", msg);
        return json;
    }

    private static void send(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: args[0] is a properties file such as init-server.properties. */
    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            settings.load(in);
        }
        start(settings);
        System.out.println("init server stand-in on http://127.0.0.1:" + settings.getProperty("port", "8190") + "/");
    }

}
