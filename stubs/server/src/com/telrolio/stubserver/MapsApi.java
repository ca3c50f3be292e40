/*
 * Stand-in for the Google Maps web services the app calls (test code): reverse geocoding, place
 * details, place autocomplete and directions, answered from the places of stubs/server/data.
 */
package com.telrolio.stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.telrolio.stubserver.StubServer.Fail;
import static com.telrolio.stubserver.StubServer.Req;
import static com.telrolio.stubserver.StubServer.obj;

/** The /maps/ endpoints. Any API key is accepted. */
class MapsApi {

    /** Reverse geocoding finds no address farther than this from every known place. */
    private static final double GEOCODE_RANGE_M = 3000;
    /** Average city speed for route durations, metres per second (20 km/h). */
    private static final double SPEED = 20 / 3.6;
    private final Store st;

    MapsApi(StubServer server) {
        this.st = server.store;
    }

    Object handle(Req r) {
        switch (r.path) {
            case "/maps/api/geocode/json": return geocode(r.p("latlng"));
            case "/maps/api/place/details/json": return details(r.p("placeid"));
            case "/maps/api/place/autocomplete/json": return autocomplete(r.p("input"), r.p("location"));
            case "/maps/api/directions/json": return directions(r.p("origin"), r.p("destination"));
            default: throw new Fail(404, "Unknown endpoint " + r.path);
        }
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] point(String latLng) {
        try {
            String[] parts = latLng.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String address(Store.Place p) {
        return p.name + ", " + p.street + ", " + p.area + ", Bengaluru, Karnataka " + p.postal + ", India";
    }

    private static Object component(String longName, String shortName, String... types) {
        return obj("long_name", longName, "short_name", shortName, "types", types);
    }

    /**
     * The same object serves as a geocoding result and as a Place Details result, so neither
     * carries the types array the real responses include, and details gives no name field.
     */
    private static Object place(Store.Place p) {
        return obj("place_id", p.place_id, "formatted_address", address(p),
                "geometry", obj("location", obj("lat", p.lat, "lng", p.lng)),
                "address_components", List.of(component(p.name, p.name, "premise"), component(p.street, p.street, "route"),
                        component(p.area, p.area, "political", "sublocality", "sublocality_level_1"),
                        component("Bengaluru", "Bengaluru", "locality", "political"),
                        component("Bangalore Urban", "Bangalore Urban", "administrative_area_level_2", "political"),
                        component("Karnataka", "KA", "administrative_area_level_1", "political"),
                        component("India", "IN", "country", "political"), component(p.postal, p.postal, "postal_code")),
                "utc_offset", 330);
    }

    private List<Store.Place> byDistance(List<Store.Place> places, double[] from) {
        List<Store.Place> sorted = new ArrayList<>(places);
        if (from != null) sorted.sort(Comparator.comparingDouble(p -> Store.distance(from[0], from[1], p.lat, p.lng)));
        return sorted;
    }

    private Object geocode(String latLng) {
        double[] at = point(latLng == null ? "" : latLng);
        if (at == null) return obj("status", "INVALID_REQUEST");
        List<Object> results = new ArrayList<>();
        for (Store.Place p : byDistance(st.places, at))
            if (Store.distance(at[0], at[1], p.lat, p.lng) <= GEOCODE_RANGE_M) results.add(place(p));
        return results.isEmpty() ? obj("status", "ZERO_RESULTS", "results", results) : obj("status", "OK", "results", results);
    }

    private Object details(String placeId) {
        if (placeId == null || placeId.isEmpty()) return obj("status", "INVALID_REQUEST");
        for (Store.Place p : st.places) if (p.place_id.equals(placeId)) return obj("status", "OK", "result", place(p));
        return obj("status", "NOT_FOUND");
    }

    private Object autocomplete(String input, String location) {
        if (input == null || input.isEmpty()) return obj("status", "INVALID_REQUEST");
        List<Store.Place> found = new ArrayList<>();
        for (Store.Place p : st.places) if (address(p).toLowerCase().contains(input.toLowerCase())) found.add(p);
        List<Object> predictions = new ArrayList<>();
        // The location only orders the predictions by distance, with no radius filter, and
        // matching is a plain case-insensitive substring of the full address; Place Autocomplete
        // predictions also carry terms, types, matched_substrings and structured_formatting, which
        // are absent here.
        for (Store.Place p : byDistance(found, location == null ? null : point(location)))
            predictions.add(obj("description", address(p), "place_id", p.place_id));
        return obj("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    /**
     * Origin and destination must be "lat,lng" here, and anything else, such as an address or a
     * place_id: prefix, gives INVALID_REQUEST, whereas the Directions API geocodes such values.
     */
    private Object directions(String origin, String destination) {
        double[] from = point(origin == null ? "" : origin), to = point(destination == null ? "" : destination);
        if (from == null || to == null) return obj("status", "INVALID_REQUEST");
        // Unlike the Directions API, which follows the road network, the path is the L-shaped grid
        // route of route() and the time assumes a fixed 20 km/h; the single leg has no steps,
        // start_address or end_address.
        List<double[]> path = route(from[0], from[1], to[0], to[1]);
        double metres = 0, minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (int i = 0; i < path.size(); i++) {
            double[] p = path.get(i);
            if (i > 0) metres += Store.distance(path.get(i - 1)[0], path.get(i - 1)[1], p[0], p[1]);
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        long seconds = Math.round(metres / SPEED), minutes = Math.max(1, Math.round(seconds / 60.0));
        String duration = minutes < 60 ? minutes + (minutes == 1 ? " min" : " mins") : minutes / 60 + " hour " + minutes % 60 + " mins";
        String distance = metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000);
        Object leg = obj("distance", obj("value", Math.round(metres), "text", distance), "duration", obj("value", seconds, "text", duration));
        return obj("status", "OK", "routes", List.of(obj("overview_polyline", obj("points", encode(path)),
                "bounds", obj("northeast", obj("lat", maxLat, "lng", maxLng), "southwest", obj("lat", minLat, "lng", minLng)),
                "legs", List.of(leg))));
    }

    /** An L-shaped street route: east/west first, then north/south, with a point about every 100 m. */
    static List<double[]> route(double lat1, double lng1, double lat2, double lng2) {
        List<double[]> path = new ArrayList<>();
        path.add(new double[]{lat1, lng1});
        int east = (int) Math.ceil(Math.abs(lng2 - lng1) / 0.001), north = (int) Math.ceil(Math.abs(lat2 - lat1) / 0.001);
        for (int i = 1; i <= east; i++) path.add(new double[]{lat1, lng1 + (lng2 - lng1) * i / east});
        for (int i = 1; i <= north; i++) path.add(new double[]{lat1 + (lat2 - lat1) * i / north, lng2});
        return path;
    }

    /** Google's encoded polyline format (five decimal places, zig-zag, 5-bit chunks). */
    static String encode(List<double[]> path) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : path) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    /** A 480x320 PNG of the route on a street grid: green start, red end. */
    static byte[] routePng(List<double[]> path) {
        int w = 480, h = 320, margin = 30;
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (double[] p : path) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        double scale = Math.min((w - 2 * margin) / Math.max(maxLng - minLng, 1e-4), (h - 2 * margin) / Math.max(maxLat - minLat, 1e-4));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xEEF1E6));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(3));
        for (int x = 20; x < w; x += 40) g.drawLine(x, 0, x, h);
        for (int y = 20; y < h; y += 40) g.drawLine(0, y, w, y);
        Path2D line = new Path2D.Double();
        double[][] xy = new double[path.size()][];
        for (int i = 0; i < path.size(); i++) {
            xy[i] = new double[]{(w - (maxLng - minLng) * scale) / 2 + (path.get(i)[1] - minLng) * scale,
                    (h + (maxLat - minLat) * scale) / 2 - (path.get(i)[0] - minLat) * scale};
            if (i == 0) line.moveTo(xy[i][0], xy[i][1]);
            else line.lineTo(xy[i][0], xy[i][1]);
        }
        g.setColor(new Color(0x1E88E5));
        g.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(line);
        g.setColor(new Color(0x43A047));
        g.fillOval((int) xy[0][0] - 8, (int) xy[0][1] - 8, 16, 16);
        g.setColor(new Color(0xE53935));
        g.fillOval((int) xy[xy.length - 1][0] - 8, (int) xy[xy.length - 1][1] - 8, 16, 16);
        g.dispose();
        return StubServer.png(img);
    }
}
