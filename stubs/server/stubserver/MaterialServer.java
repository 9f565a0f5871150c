/*
 * Stand-in for the material catalogue server (not here): answers OnlineMaterial's form POST
 * (field "data") with {"status":200,"data":<5-character prefix + Base64 of the JSON group list>},
 * the list read from material_online.json beside this file, where "{base}" becomes this server's
 * own URL so card icons load from GET /icons/<name>. A POST without "data" gets status 400.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

public class MaterialServer {
    private final HttpServer server;
    private final String base;

    private MaterialServer(HttpServer server) {
        this.server = server;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one). */
    public static MaterialServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        MaterialServer s = new MaterialServer(http);
        http.createContext("/icons/", s::icon);
        http.createContext("/", s::catalogue);
        http.start();
        return s;
    }

    /** The URL that OnlineMaterial posts to (its "material.url" property). */
    public String url() {
        return base + "/getGroupAI";
    }

    public void stop() {
        server.stop(0);
    }

    private void catalogue(HttpExchange ex) throws IOException {
        String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String data = null;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("data")) {
                data = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        String reply;
        if (!"POST".equals(ex.getRequestMethod()) || data == null || data.isEmpty()) {
            reply = "{\"status\":400,\"msg\":\"missing data\"}";
        } else {
            String list = new String(resource("material_online.json"), StandardCharsets.UTF_8).replace("{base}", base);
            reply = "{\"status\":200,\"data\":\"" + prefix()
                    + Base64.getEncoder().encodeToString(list.getBytes(StandardCharsets.UTF_8)) + "\"}";
        }
        send(ex, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private void icon(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/icons/".length());
        byte[] bytes = name.matches("[a-z_]+\\.(png|gif)") ? resource("icons/" + name) : null;
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, name.endsWith(".gif") ? "image/gif" : "image/png", bytes);
        }
    }

    private static String prefix() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append((char) ('a' + random.nextInt(26)));
        }
        return sb.toString();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = MaterialServer.class.getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
