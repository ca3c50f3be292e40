/*
 * Stand-in for the Pusher Channels service (test code): the private-channel auth endpoint of the
 * laundry backend and a websocket server speaking enough of the Pusher protocol for
 * pusher-java-client (connect, ping, subscribe with a checked signature, unsubscribe, client events).
 */
package com.telrolio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.telrolio.stubserver.StubServer.APP_KEY;
import static com.telrolio.stubserver.StubServer.Fail;
import static com.telrolio.stubserver.StubServer.GSON;
import static com.telrolio.stubserver.StubServer.Req;
import static com.telrolio.stubserver.StubServer.obj;

/** Pusher auth and websocket endpoint; channels map to their subscribed connections. */
class PusherService {

    private static final Pattern DRIVER_CHANNEL = Pattern.compile("private-driver_(\\d+)");
    private final StubServer server;
    private final Random random = new SecureRandom();
    /** The app secret, known only to this server. */
    private final String secret = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();
    private WebSocketServer ws;

    PusherService(StubServer server) {
        this.server = server;
    }

    /** POST /pusher/auth: signs socket_id:channel_name for a user or a driver. */
    Object auth(Req r) {
        if (!r.method.equals("POST")) throw new Fail(405, "Method not allowed");
        String[] c = r.basic();
        boolean known = false;
        if (c != null) {
            Store.User u = server.store.users.get(c[0].toLowerCase());
            known = u != null && u.password.equals(c[1]);
            for (Store.Driver d : server.store.drivers) known |= d.email.equalsIgnoreCase(c[0]) && d.password.equals(c[1]);
        }
        if (!known) throw new Fail(401, "Unauthorized");
        String socketId = r.p("socket_id"), channel = r.p("channel_name");
        if (socketId == null || !socketId.matches("\\d+\\.\\d+") || channel == null || !channel.startsWith("private-"))
            throw new Fail(403, "Forbidden");
        return obj("auth", APP_KEY + ":" + sign(socketId + ":" + channel));
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void start(int port) throws IOException {
        CountDownLatch started = new CountDownLatch(1);
        Exception[] failure = new Exception[1];
        ws = new WebSocketServer(new InetSocketAddress(port)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                // Only the path is checked, and the query string with the protocol version that
                // pusher-java-client sends is ignored, while Pusher rejects unsupported protocol
                // versions.
                if (!handshake.getResourceDescriptor().matches("/app/" + Pattern.quote(APP_KEY) + "(\\?.*)?")) {
                    send(conn, "pusher:error", null, obj("code", 4001, "message", "App key not in this cluster"));
                    conn.close(4001, "App key not in this cluster");
                    return;
                }
                String socketId = (random.nextInt(900000) + 100000) + "." + (random.nextInt(900000) + 100000);
                conn.setAttachment(socketId);
                send(conn, "pusher:connection_established", null, obj("socket_id", socketId, "activity_timeout", 120));
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                receive(conn, message);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                for (Set<WebSocket> members : channels.values()) members.remove(conn);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                if (conn == null) {
                    failure[0] = ex;
                    started.countDown();
                }
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        ws.setReuseAddr(true);
        ws.start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failure[0] != null)
                throw new IOException("Websocket server did not start on port " + port, failure[0]);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Sends a Pusher message; data goes as a JSON string, as Pusher sends it. */
    private static void send(WebSocket conn, String event, String channel, Object data) {
        String text = data instanceof String ? (String) data : GSON.toJson(data);
        if (conn.isOpen()) conn.send(GSON.toJson(obj("event", event, "channel", channel, "data", text)));
    }

    void publish(String channel, String event, String data, WebSocket except) {
        for (WebSocket member : channels.getOrDefault(channel, Set.of()))
            if (member != except) send(member, event, channel, data);
    }

    private void receive(WebSocket conn, String message) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            send(conn, "pusher:error", null, obj("message", "Invalid JSON"));
            return;
        }
        String event = msg.has("event") ? msg.get("event").getAsString() : "";
        JsonElement raw = msg.get("data");
        JsonObject data = raw == null || raw.isJsonNull() ? new JsonObject()
                : raw.isJsonObject() ? raw.getAsJsonObject() : parseObject(raw.getAsString());
        String channel = msg.has("channel") ? msg.get("channel").getAsString() : data.has("channel") ? data.get("channel").getAsString() : null;
        if (event.equals("pusher:ping")) {
            send(conn, "pusher:pong", null, "{}");
        } else if (event.equals("pusher:subscribe") && channel != null) {
            String auth = data.has("auth") ? data.get("auth").getAsString() : "";
            // Only private- channels need a signature here; presence- channels subscribe unsigned
            // like public ones and get no member list, whereas Pusher requires a signed auth with
            // channel_data for them.
            if (channel.startsWith("private-")
                    && !MessageDigest.isEqual(auth.getBytes(StandardCharsets.UTF_8), (APP_KEY + ":" + sign(conn.getAttachment() + ":" + channel)).getBytes(StandardCharsets.UTF_8))) {
                send(conn, "pusher:error", null, obj("code", 4009, "message", "Invalid signature for subscription to " + channel));
                return;
            }
            channels.computeIfAbsent(channel, k -> ConcurrentHashMap.newKeySet()).add(conn);
            send(conn, "pusher_internal:subscription_succeeded", channel, "{}");
        } else if (event.equals("pusher:unsubscribe") && channel != null) {
            channels.getOrDefault(channel, Set.of()).remove(conn);
        } else if (event.startsWith("client-") && channel != null && channel.startsWith("private-")
                && channels.getOrDefault(channel, Set.of()).contains(conn)) {
            String text = raw == null || raw.isJsonNull() ? "{}" : raw.isJsonPrimitive() ? raw.getAsString() : raw.toString();
            trackDriver(channel, event, data);
            publish(channel, event, text, conn);
        } else {
            send(conn, "pusher:error", null, obj("message", "Unsupported event " + event + (channel == null ? "" : " on " + channel)));
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    /** A driver's location event on its own channel moves the driver in the store. */
    private void trackDriver(String channel, String event, JsonObject data) {
        Matcher m = DRIVER_CHANNEL.matcher(channel);
        if (!event.equals("client-driver_location") || !m.matches() || !data.has("latitude") || !data.has("longitude")) return;
        synchronized (server.store) {
            Store.Driver d = server.store.driver(Long.parseLong(m.group(1)));
            if (d == null) return;
            try {
                d.latitude = data.get("latitude").getAsDouble();
                d.longitude = data.get("longitude").getAsDouble();
            } catch (RuntimeException ignored) {
                // a location that is no number leaves the driver where it was
            }
        }
    }
}
