/*
 * Stand-in for every server the app talks to (test code): the laundry service's backend (REST API
 * under /api/), its Pusher Channels service (/pusher/auth and a websocket endpoint) and the Google
 * Maps web services (/maps/). Everything is computed from the in-memory state and the request.
 */
package com.telrolio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Starts the HTTP and websocket servers and routes requests. Run with optional arguments
 * {@code [httpPort [wsPort]]} (defaults 8089 and 8090); tests use {@link #start} and the methods below that read and change the state as the vendor's and driver's apps would.
 */
public class StubServer {

    public static final String APP_KEY = "YOUR_PUSHER_APP_KEY";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store = new Store();
    final PusherService pusher = new PusherService(this);
    private final LaundryApi api = new LaundryApi(this);
    private final MapsApi maps = new MapsApi(this);
    /** Base URL of this server, e.g. "http://localhost:8089/". */
    String host;

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        new StubServer().start(httpPort, wsPort);
        System.out.println("Stand-in server: http://localhost:" + httpPort + "/ and ws://localhost:" + wsPort + "/app/" + APP_KEY);
    }

    public StubServer start(int httpPort, int wsPort) throws IOException {
        System.setProperty("java.awt.headless", "true");
        host = "http://localhost:" + httpPort + "/";
        HttpServer http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        pusher.start(wsPort);
        return this;
    }

    // ---- API for tests -------------------------------------------------------------------------

    /** Closes the connection unanswered after a moment, as a dropped network does. */
    public static final String DROP = "drop";

    /**
     * Answers that tests put in place of the real one, by request path, while they stay set: a
     * body sent with status 200 ("" sends none), or {@link #DROP}.
     */
    public final Map<String, String> replies = new ConcurrentHashMap<>();

    /** Requests being answered now. */
    public final AtomicInteger answering = new AtomicInteger();

    /** The OTP last issued for the e-mail and not yet used, or null. */
    public Integer otp(String email) {
        synchronized (store) {
            Store.Otp otp = store.otps.get(email.toLowerCase());
            return otp == null ? null : otp.code;
        }
    }

    public Store.User addUser(String email, String password, String firstname, String lastname, String phone) {
        synchronized (store) {
            return store.addUser(email, password, firstname, lastname, phone);
        }
    }

    /** The stored user (profile, password, address, cards, device tokens), or null. */
    public Store.User user(String email) {
        synchronized (store) {
            return store.users.get(email.toLowerCase());
        }
    }

    /** The user's orders, newest first. */
    public List<Store.Order> orders(String email) {
        synchronized (store) {
            List<Store.Order> list = new ArrayList<>();
            for (Store.Order o : store.orders) if (o.user.email.equalsIgnoreCase(email)) list.add(0, o);
            return list;
        }
    }

    public Store.Order order(int orderId) {
        synchronized (store) {
            return store.order(orderId);
        }
    }

    /** Moves the order to a status of ProductItemDetail (0 Pending ... 13 Payment Failed). */
    public void setOrderStatus(int orderId, int status) {
        synchronized (store) {
            Store.Order o = store.order(orderId);
            o.status = status;
            o.modified = LaundryApi.now();
            if (status == 10 || status == 11) o.completedOn = o.modified;
        }
    }

    /** Assigns a driver of drivers.json for the pickup (status 2) or the delivery (status 8). */
    public void assignDriver(int orderId, boolean delivery, long driverId) {
        synchronized (store) {
            Store.Order o = store.order(orderId);
            Store.Driver d = store.driver(driverId);
            if (delivery) o.deliveryDriver = d;
            else o.pickupDriver = d;
            setOrderStatus(orderId, delivery ? 8 : 2);
        }
    }

    /** Sends an event to every subscriber of a channel, as Pusher's server-side trigger does. */
    public void publish(String channel, String event, String data) {
        pusher.publish(channel, event, data, null);
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    /** A failed request: status 200 gives the app's {"error":true,"message":..} envelope. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Fail fail(String message) {
        return new Fail(200, message);
    }

    /** A binary answer (image). */
    static class Bin {
        final String type;
        final byte[] data;

        Bin(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** A parsed request: query, url-encoded or multipart form fields, uploaded files, Basic auth. */
    static class Req {
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        private final String auth;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            auth = ex.getRequestHeaders().getFirst("Authorization");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/form-data") && boundary.find())
                multipart(new String(body, StandardCharsets.ISO_8859_1), boundary.group(1));
            else if (body.length > 0)
                form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** Body read as ISO-8859-1 so each char is one byte; parts are turned back into bytes. */
        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) continue;
                String data = part.substring(head + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) files.put(name.group(1), bytes);
                else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }

        /** The trimmed field, or null when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? null : v.trim();
        }

        /** {email, password} from the Basic header, or null. */
        String[] basic() {
            if (auth == null || !auth.startsWith("Basic ")) return null;
            try {
                String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                return colon < 0 ? null : new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /** The user named by the Basic header; HTTP 401 when it does not match one. */
    Store.User user(Req r) {
        String[] c = r.basic();
        Store.User u = c == null ? null : store.users.get(c[0].toLowerCase());
        if (u == null || !u.password.equals(c[1])) throw new Fail(401, "Unauthorized");
        return u;
    }

    private void handle(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String reply = replies.get(ex.getRequestURI().getPath());
        if (DROP.equals(reply)) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.close();
            return;
        }
        int status = 200;
        Object out;
        try {
            Req r = new Req(ex);
            synchronized (store) {
                if (reply != null) out = new Bin("application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                else if (r.path.startsWith("/api/")) out = api.handle(r);
                else if (r.path.startsWith("/maps/")) out = maps.handle(r);
                else if (r.path.equals("/pusher/auth")) out = pusher.auth(r);
                else if (r.path.startsWith("/images/") && r.method.equals("GET")) out = image(r.path.substring(8));
                else throw new Fail(404, "Not found");
            }
        } catch (Fail f) {
            status = f.status;
            out = obj("error", true, "message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = obj("error", true, "message", "Server error: " + e);
        }
        byte[] data = out instanceof Bin ? ((Bin) out).data : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof Bin ? ((Bin) out).type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** A stored picture, or for "label/<name>.png" a square in a colour derived from the name. */
    private Object image(String name) {
        byte[] stored = store.images.get(name);
        if (stored != null) return new Bin(imageType(stored), stored);
        if (!name.startsWith("label/") || !name.endsWith(".png")) throw new Fail(404, "No such image");
        BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.75f));
        g.fillRect(0, 0, 128, 128);
        g.dispose();
        return new Bin("image/png", png(img));
    }

    /** URL of the generated picture for a name (vendors, cloths, drivers). */
    String label(String text) {
        return host + "images/label/" + URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20") + ".png";
    }

    /** MIME type from the file's magic bytes, or null when it is no JPEG, PNG or GIF. */
    static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return "image/jpeg";
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        return null;
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The app's success envelope {"error":false,"message":..} plus further key/value pairs. */
    static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> m = obj("error", false, "message", message);
        m.putAll(obj(kv));
        return m;
    }
}
