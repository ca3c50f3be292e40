/*
 * Stand-in for the laundry service's backend (test code): the state its database would hold. The
 * fixed data (vendors, cloths, drivers, places, countries, FAQs, pages) comes from the JSON files in
 * stubs/server/data; users, OTPs, cards, orders and device tokens live in memory.
 */
package com.telrolio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Server state. Callers synchronise on the instance. */
public class Store {

    /** A registered customer. */
    public static class User {
        public int id;
        public String email, password, firstname, lastname, phone, mobileCode, country = "", image = "", address = "";
        /** Push token per device id. */
        public final Map<String, String> tokens = new LinkedHashMap<>();
        public final List<Card> cards = new ArrayList<>();
    }

    /** A pending OTP: type "V" (sign-up) or "F" (forgot password). */
    public static class Otp {
        public int code;
        public String type;
        public long issuedAt;
    }

    /** A saved card; the full number stays on the server, clients only see the masked one. */
    public static class Card {
        public int id;
        public String name, firstName, lastName, number, expiryMonth, expiryYear, useType, cardType;
        public boolean isDefault;
    }

    /** One line of an order, keyed as ProductItemDetail.OrderItemsBean reads it. */
    public static class OrderItem {
        public String order_item_id, cloth_category_id, cloth_category_name, cloth_name, cloth_name_id,
                cloth_type_id, cloth_type_name, dryclean_id, package_id, price, order_weight, quantity, unit_price;
    }

    /** A placed order. */
    public static class Order {
        public int id, status, orderType, placeType, cardId;
        public User user;
        public Vendor vendor;
        public String packageCategoryId, packageCategoryName, name, phone, email, address, pickupDate, deliveryDate,
                created, modified, completedOn, cancelledBy, cancelReason, paidBy;
        public double latitude, longitude, total;
        public final List<OrderItem> items = new ArrayList<>();
        public Driver pickupDriver, deliveryDriver;
        public String routeGoing, routePickup, routeDelivery;
    }

    /** A weight package of a vendor, e.g. "5 KG" for 250. */
    public static class Weight {
        public String id, weight, price;
    }

    /** A vendor's wash & fold (category 1) or wash & iron (category 2) package. */
    public static class Package {
        public String package_id;
        public int category;
        public List<Weight> weights;
    }

    /** A dry-clean price of a vendor for one cloth of the catalogue. */
    public static class DryPrice {
        public String id, cloth, price;
    }

    public static class Vendor {
        public String id, name, address, phone, email;
        public double latitude, longitude;
        public List<Package> packages = new ArrayList<>();
        public List<DryPrice> dryclean = new ArrayList<>();

        Package pack(int category) {
            for (Package p : packages) if (p.category == category) return p;
            return null;
        }
    }

    /** One cloth of the dry-clean catalogue. */
    public static class Cloth {
        public String id, cloth_category_id, cloth_category_name, cloth_name_id, cloth_name, cloth_type_id, cloth_type_name;
    }

    /** A pickup/delivery driver; latitude/longitude follow the driver's Pusher location events. */
    public static class Driver {
        public long id;
        public String firstname, lastname, phone, address, email, password;
        public double latitude, longitude;
    }

    /** A named place for the Maps stand-in. */
    public static class Place {
        public String place_id, name, street, area, postal;
        public double lat, lng;
    }

    public final List<Vendor> vendors = read("vendors.json", new TypeToken<List<Vendor>>() {}.getType());
    public final List<Cloth> cloths = read("cloths.json", new TypeToken<List<Cloth>>() {}.getType());
    public final List<Driver> drivers = read("drivers.json", new TypeToken<List<Driver>>() {}.getType());
    public final List<Place> places = read("places.json", new TypeToken<List<Place>>() {}.getType());
    public final JsonElement countries = read("countries.json", JsonElement.class);
    public final JsonElement faqs = read("faqs.json", JsonElement.class);
    public final Map<String, String> pages = read("pages.json", new TypeToken<Map<String, String>>() {}.getType());

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Pending OTPs by e-mail. */
    public final Map<String, Otp> otps = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** Uploaded pictures and rendered route images by path under /images/. */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    int nextUserId = 1, nextCardId = 1, nextOrderId = 101, nextItemId = 1, nextImageId = 1;

    private static <T> T read(String file, Type type) {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server/" + file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read server data " + file, e);
        }
    }

    User addUser(String email, String password, String firstname, String lastname, String phone) {
        User u = new User();
        u.id = nextUserId++;
        u.email = email.toLowerCase();
        u.password = password;
        u.firstname = firstname;
        u.lastname = lastname;
        u.phone = phone;
        users.put(u.email, u);
        return u;
    }

    Vendor vendor(String id) {
        for (Vendor v : vendors) if (v.id.equals(id)) return v;
        return null;
    }

    Cloth cloth(String id) {
        for (Cloth c : cloths) if (c.id.equals(id)) return c;
        return null;
    }

    Driver driver(long id) {
        for (Driver d : drivers) if (d.id == id) return d;
        return null;
    }

    Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
