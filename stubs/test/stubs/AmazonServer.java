package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Amazon Cognito Identity and SNS, which can't be had here: one HTTP server on
 * 127.0.0.1 speaking the shapes the AWS SDK sends (Cognito's JSON 1.1, told apart by X-Amz-Target,
 * and SNS's form-encoded Query API). It keeps identities, endpoints and subscriptions, derives each
 * ARN from its input and answers bad input with Amazon's error shapes.
 */
public class AmazonServer {
    private static final String SNS_XMLNS = " xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\"";

    /** The SNS platform applications that exist; endpoints are made for these only. */
    public final Set<String> platformApplications = ConcurrentHashMap.newKeySet();
    /** Identity id to identity pool id. */
    public final Map<String, String> identities = new ConcurrentHashMap<>();
    /** Endpoint ARN to device token. */
    public final Map<String, String> endpoints = new ConcurrentHashMap<>();
    /** "topicArn endpointArn" of each subscription. */
    public final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public AmazonServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Requests are answered without checking their Signature Version 4 signature, path or method,
     * whereas Amazon's services reject unsigned requests.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        if (target != null) {
            String reply;
            try {
                reply = cognito(target.substring(target.indexOf('.') + 1), new JSONObject(body));
            } catch (JSONException e) {
                reply = null;
            }
            // Every Cognito failure, including a malformed body or an unknown operation, gets
            // ResourceNotFoundException here; Cognito itself answers bad input with other errors
            // too, such as InvalidParameterException.
            if (reply == null) {
                send(exchange, 400, "application/x-amz-json-1.1", "{\"__type\":\"ResourceNotFoundException\","
                        + "\"message\":\"No such identity pool or identity\"}");
            } else {
                send(exchange, 200, "application/x-amz-json-1.1", reply);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String action = params.get("Action");
        String result = sns(action, params);
        if (result == null) {
            send(exchange, 400, "text/xml", "<ErrorResponse" + SNS_XMLNS + "><Error><Type>Sender</Type>"
                    + "<Code>InvalidParameter</Code><Message>Invalid parameter for " + action + "</Message></Error>"
                    + "<RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>");
        } else {
            send(exchange, 200, "text/xml", "<" + action + "Response" + SNS_XMLNS + "><" + action + "Result>"
                    + result + "</" + action + "Result><ResponseMetadata><RequestId>" + UUID.randomUUID()
                    + "</RequestId></ResponseMetadata></" + action + "Response>");
        }
    }

    /** The JSON reply, or null when the pool or identity is unknown. */
    private String cognito(String operation, JSONObject request) throws JSONException {
        if (operation.equals("GetId") && request.optString("IdentityPoolId").matches("[\\w-]+:[0-9a-f-]{36}")) {
            String poolId = request.getString("IdentityPoolId");
            String identityId = poolId.substring(0, poolId.indexOf(':') + 1) + UUID.randomUUID();
            identities.put(identityId, poolId);
            return new JSONObject().put("IdentityId", identityId).toString();
        }
        if (operation.equals("GetCredentialsForIdentity") && identities.containsKey(request.optString("IdentityId"))) {
            // These credentials are random strings with a one-hour expiry that nothing but this
            // server accepts, unlike Cognito's, which sign real AWS calls.
            JSONObject credentials = new JSONObject()
                    .put("AccessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase())
                    .put("SecretKey", UUID.randomUUID().toString())
                    .put("SessionToken", UUID.randomUUID().toString())
                    .put("Expiration", System.currentTimeMillis() / 1000 + 3600);
            return new JSONObject().put("IdentityId", request.getString("IdentityId"))
                    .put("Credentials", credentials).toString();
        }
        return null;
    }

    /** The inside of the action's Result element, or null when the input is bad. */
    private String sns(String action, Map<String, String> params) {
        if ("CreatePlatformEndpoint".equals(action)
                && platformApplications.contains(params.get("PlatformApplicationArn"))
                && !params.getOrDefault("Token", "").isEmpty()) {
            String endpointArn = params.get("PlatformApplicationArn").replace(":app/", ":endpoint/") + "/"
                    + UUID.nameUUIDFromBytes(params.get("Token").getBytes(StandardCharsets.UTF_8));
            endpoints.put(endpointArn, params.get("Token"));
            return "<EndpointArn>" + endpointArn + "</EndpointArn>";
        }
        // Only the topic ARN's shape is checked; real SNS answers NotFound for a topic that does
        // not exist.
        if ("Subscribe".equals(action) && "application".equals(params.get("Protocol"))
                && endpoints.containsKey(params.get("Endpoint"))
                && params.getOrDefault("TopicArn", "").matches("arn:aws:sns:[\\w-]+:\\d{12}:[\\w-]+")) {
            subscriptions.add(params.get("TopicArn") + " " + params.get("Endpoint"));
            return "<SubscriptionArn>" + params.get("TopicArn") + ":"
                    + UUID.nameUUIDFromBytes(params.get("Endpoint").getBytes(StandardCharsets.UTF_8))
                    + "</SubscriptionArn>";
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
