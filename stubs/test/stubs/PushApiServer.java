package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Push API gateway, which can't be had here: an HTTP server on 127.0.0.1, at the
 * port that the push__api_prefix resource names, that keeps the devices it registered under the
 * tokens it issued and the message ids blocked with those tokens.
 */
public class PushApiServer {
    public static final int PORT = 18731;

    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    public final List<String> blockedMessageIds = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public PushApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/push/v3/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        int status = 400;
        try {
            JSONObject request = new JSONObject(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/devices") && request.has("registrationId")) {
                String token = UUID.randomUUID().toString();
                devices.put(token, request);
                reply.put("pushApiToken", token);
                status = 200;
            } else if (path.endsWith("/devices")) {
                reply.put("errorId", "MISSING_REGISTRATION_ID");
            } else if (path.endsWith("/block") && devices.containsKey(request.optString("pushApiToken"))) {
                blockedMessageIds.add(request.optString("messageId"));
                status = 200;
            } else if (path.endsWith("/block")) {
                reply.put("errorId", "INVALID_TOKEN");
            } else {
                reply.put("errorId", "NOT_FOUND");
                status = 404;
            }
        } catch (JSONException e) {
            reply = new JSONObject(Map.of("errorId", "INVALID_JSON"));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
