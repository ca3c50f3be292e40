/*
 * Stand-in for the laundry service's backend (test code): the REST endpoints under /api/ that the
 * app calls, with the field names and JSON shapes of its POJOs.
 */
package com.telrolio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static com.telrolio.stubserver.StubServer.Fail;
import static com.telrolio.stubserver.StubServer.Req;
import static com.telrolio.stubserver.StubServer.fail;
import static com.telrolio.stubserver.StubServer.obj;
import static com.telrolio.stubserver.StubServer.ok;

/** The app's endpoints. Runs under the store's lock. */
class LaundryApi {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long OTP_LIFETIME_MS = 15 * 60 * 1000L;
    private static final double VENDOR_RANGE_M = 25000;
    private final StubServer server;
    private final Store st;
    private final Random random = new SecureRandom();

    LaundryApi(StubServer server) {
        this.server = server;
        this.st = server.store;
    }

    static String now() {
        return LocalDateTime.now().format(DATE);
    }

    Object handle(Req r) {
        String[] seg = r.path.substring(5).split("/");
        String name = seg[0];
        switch (r.method + " " + name) {
            case "POST userlogin": return login(r);
            case "POST newuser": return requestOtp(r, "V");
            case "POST forgotpassword": return requestOtp(r, "F");
            case "POST resendotp": return resendOtp(r);
            case "POST verifyotp": return verifyOtp(r);
            case "POST newuserstep2": return signUp(r);
            case "GET terms_conditions":
            case "GET privacy_policy":
            case "GET aboutus": return ok("", "data", obj("body", st.pages.get(name)));
            case "GET faqs": return ok("", "data", st.faqs);
            case "GET countries": return ok("", "data", st.countries);
            case "GET clothnames": return clothNames();
            case "POST update_token": return updateToken(r, server.user(r));
            case "POST logout": return logout(r, server.user(r));
            case "POST filtervendors": return filterVendors(r, server.user(r));
            case "GET package_details":
                server.user(r);
                return packageDetails(arg(seg, 1), arg(seg, 2));
            case "GET dry_cleaning_details":
                server.user(r);
                return dryCleaning(arg(seg, 1));
            case "GET cards": return ok("", "data", cards(server.user(r).cards));
            case "POST addcard": return addCard(r, server.user(r));
            case "POST editcard": return editCard(r, server.user(r));
            case "DELETE deletecard": return deleteCard(server.user(r), arg(seg, 1));
            case "POST place_order": return placeOrder(r, server.user(r));
            case "GET order_list": return orderList(server.user(r));
            case "GET order_details": return orderDetails(ownOrder(server.user(r), arg(seg, 1)));
            case "POST cancel_order": return cancelOrder(r, server.user(r));
            case "GET order_route_image_save": return routeImages(arg(seg, 1));
            case "POST updateprofile": return updateProfile(r, server.user(r));
            case "POST changepassword": return changePassword(r, server.user(r));
            case "POST updateaddress": return updateAddress(r, server.user(r));
            default: throw new Fail(404, "Unknown endpoint " + r.method + " " + r.path);
        }
    }

    private static String arg(String[] seg, int i) {
        if (seg.length <= i || seg[i].isEmpty()) throw new Fail(404, "Missing path parameter");
        return seg[i];
    }

    /** The field's value; error when it is missing or empty. */
    private static String need(Req r, String field) {
        String v = r.p(field);
        if (v == null || v.isEmpty()) throw fail("Please enter " + field.replace('_', ' '));
        return v;
    }

    private static double number(String value, String what) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            throw fail("Invalid " + what);
        }
    }

    private static String email(Req r) {
        String email = need(r, "email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("Please enter a valid e-mail address");
        return email;
    }

    private static String newPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 15)
            throw fail("The password must have 6 to 15 characters");
        return password;
    }

    private static boolean validPhone(String phone) {
        return digits(phone).matches("\\d{6,15}");
    }

    private static String digits(String phone) {
        return phone.replaceAll("[\\s()+-]", "");
    }

    /** Money as the app shows it: "250" or "62.50". */
    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.2f", amount);
    }

    // ---- account -------------------------------------------------------------------------------

    private Object login(Req r) {
        // The login field takes the e-mail or the registered mobile number.
        String login = need(r, "email"), password = need(r, "password");
        Store.User u = validPhone(login)
                ? st.users.values().stream().filter(each -> each.phone != null && digits(each.phone).equals(digits(login))).findFirst().orElse(null)
                : st.users.get(email(r));
        if (u == null) throw fail("No account is registered with this e-mail or mobile number");
        if (!u.password.equals(password)) throw fail("Incorrect password");
        if (r.p("device_id") != null) u.tokens.put(r.p("device_id"), r.p("device_token") == null ? "" : r.p("device_token"));
        return ok("Login successful", "data", obj("firstname", u.firstname, "lastname", u.lastname, "email", u.email,
                "password", u.password, "image", u.image, "address", u.address, "phone", u.phone, "country", u.country));
    }

    /** newuser (type V, e-mail must be new) and forgotpassword (type F, e-mail must be registered). */
    private Object requestOtp(Req r, String type) {
        String email = email(r);
        boolean registered = st.users.containsKey(email);
        if (type.equals("V") && registered) throw fail("This e-mail is already registered, please log in");
        if (type.equals("F") && !registered) throw fail("No account is registered with this e-mail");
        return ok("An OTP has been sent to " + email, "otp", issueOtp(email, type));
    }

    private int issueOtp(String email, String type) {
        Store.Otp otp = new Store.Otp();
        otp.code = 1000 + random.nextInt(9000);
        otp.type = type;
        otp.issuedAt = System.currentTimeMillis();
        st.otps.put(email, otp);
        System.out.println("OTP e-mail to " + email + ": " + otp.code); // the mail that would carry it
        return otp.code;
    }

    /** The e-mail's unexpired OTP of this type; error otherwise. */
    private Store.Otp pendingOtp(String email, String type) {
        Store.Otp otp = st.otps.get(email);
        if (otp == null || !otp.type.equals(type)) throw fail("No OTP has been requested for this e-mail");
        if (System.currentTimeMillis() - otp.issuedAt > OTP_LIFETIME_MS) {
            st.otps.remove(email);
            throw fail("The OTP has expired, please request a new one");
        }
        return otp;
    }

    private Object resendOtp(Req r) {
        String email = email(r), type = need(r, "type");
        Store.Otp old = st.otps.get(email);
        if (old == null || !old.type.equals(type)) throw fail("No OTP has been requested for this e-mail");
        return ok("A new OTP has been sent to " + email, "data", issueOtp(email, type));
    }

    /** Checks the forgot-password OTP (the app sends only type "F") and sets the new password. */
    private Object verifyOtp(Req r) {
        String email = email(r);
        Store.Otp otp = pendingOtp(email, "F");
        if (!String.valueOf(otp.code).equals(need(r, "otp"))) throw fail("The OTP is not correct");
        st.users.get(email).password = newPassword(r.p("password"));
        st.otps.remove(email);
        return ok("Your password has been changed, please log in");
    }

    private Object signUp(Req r) {
        String email = email(r);
        if (st.users.containsKey(email)) throw fail("This e-mail is already registered, please log in");
        pendingOtp(email, "V");
        String first = need(r, "firstname"), last = need(r, "lastname"), password = newPassword(need(r, "password"));
        String phone = need(r, "mobileno");
        if (!validPhone(phone)) throw fail("Please enter a valid mobile number");
        Store.User u = st.addUser(email, password, first, last, phone);
        u.mobileCode = r.p("mobile_code");
        u.country = r.p("country") == null ? "" : r.p("country");
        if (r.p("device_id") != null) u.tokens.put(r.p("device_id"), r.p("device_token") == null ? "" : r.p("device_token"));
        st.otps.remove(email);
        return ok("Registered successfully");
    }

    /** Only a device the user is logged in on (since login, until logout) may update its token. */
    private Object updateToken(Req r, Store.User u) {
        String device = need(r, "device_id");
        if (!u.tokens.containsKey(device)) throw fail("Your session has ended, please log in again");
        u.tokens.put(device, r.p("device_token") == null ? "" : r.p("device_token"));
        return ok("Token updated");
    }

    private Object logout(Req r, Store.User u) {
        u.tokens.remove(need(r, "deviceid"));
        return ok("Logged out successfully");
    }

    private Object updateProfile(Req r, Store.User u) {
        String first = need(r, "firstname"), last = need(r, "lastname"), phone = need(r, "phone"), country = need(r, "country");
        if (!validPhone(phone)) throw fail("Please enter a valid phone number");
        boolean known = false;
        for (JsonElement c : st.countries.getAsJsonArray())
            known |= !country.equals("0") && c.getAsJsonObject().get("id").getAsString().equals(country);
        if (!known) throw fail("Please select a country");
        byte[] picture = r.files.get("image");
        if (picture != null && picture.length > 0) {
            String type = StubServer.imageType(picture);
            if (type == null) throw fail("The picture must be a JPEG, PNG or GIF image");
            String name = "profile_" + u.id + "_" + st.nextImageId++ + "." + type.substring(6);
            st.images.put(name, picture);
            u.image = server.host + "images/" + name;
        }
        u.firstname = first;
        u.lastname = last;
        u.phone = phone;
        u.country = country;
        return ok("Profile updated successfully", "data", obj("firstname", first, "lastname", last, "country", country, "phone", phone, "image", u.image));
    }

    private Object changePassword(Req r, Store.User u) {
        if (!u.password.equals(need(r, "oldpassword"))) throw fail("The old password is not correct");
        u.password = newPassword(need(r, "newpassword"));
        return ok("Password changed successfully");
    }

    private Object updateAddress(Req r, Store.User u) {
        u.address = need(r, "address");
        return ok("Address updated successfully");
    }

    // ---- vendors and price lists ---------------------------------------------------------------

    private Object filterVendors(Req r, Store.User u) {
        double lat = number(need(r, "latitude"), "latitude"), lng = number(need(r, "longitude"), "longitude");
        int category = (int) number(need(r, "package_category_id"), "package category");
        int type = (int) number(need(r, "order_type"), "order type");
        if (type != 2 && (type != 1 || (category != 1 && category != 2))) throw fail("Unknown service");
        List<Store.Vendor> near = new ArrayList<>();
        for (Store.Vendor v : st.vendors)
            if ((type == 2 ? !v.dryclean.isEmpty() : v.pack(category) != null)
                    && Store.distance(lat, lng, v.latitude, v.longitude) <= VENDOR_RANGE_M) near.add(v);
        if (near.isEmpty()) throw fail("No vendors found near your location");
        near.sort(Comparator.comparingDouble(v -> Store.distance(lat, lng, v.latitude, v.longitude)));
        List<Object> data = new ArrayList<>();
        for (Store.Vendor v : near)
            data.add(obj("id", v.id, "name", v.name, "address", v.address, "phone", v.phone, "image", server.label(v.name),
                    "email", v.email, "latitude", String.valueOf(v.latitude), "longitude", String.valueOf(v.longitude)));
        return ok(near.size() + " vendors found", "data", data);
    }

    private static String categoryName(int category) {
        return category == 1 ? "Wash & Fold" : "Wash & Iron";
    }

    private Store.Vendor vendor(String id) {
        Store.Vendor v = st.vendor(id);
        if (v == null) throw fail("Vendor not found");
        return v;
    }

    private Object packageDetails(String categoryId, String vendorId) {
        int category = (int) number(categoryId, "package category");
        Store.Vendor v = vendor(vendorId);
        Store.Package p = category == 1 || category == 2 ? v.pack(category) : null;
        if (p == null) throw fail(v.name + " does not offer this service");
        return ok("", "data", obj("package_category_name", categoryName(category), "package_category_id", String.valueOf(category),
                "package_id", p.package_id, "weight_data", p.weights));
    }

    private Object dryCleaning(String vendorId) {
        Store.Vendor v = vendor(vendorId);
        if (v.dryclean.isEmpty()) throw fail(v.name + " does not offer dry cleaning");
        List<Object> data = new ArrayList<>();
        for (Store.DryPrice dp : v.dryclean) {
            Store.Cloth c = st.cloth(dp.cloth);
            data.add(obj("dryclean_price_id", dp.id, "cloth_category_id", c.cloth_category_id, "cloth_category_name", c.cloth_category_name,
                    "cloth_name_id", c.cloth_name_id, "cloth_name", c.cloth_name, "cloth_name_image", server.label(c.cloth_name),
                    "cloth_type_id", c.cloth_type_id, "cloth_type_name", c.cloth_type_name, "price", dp.price));
        }
        return ok("", "data", data);
    }

    private Object clothNames() {
        Map<String, Object> names = new LinkedHashMap<>();
        for (Store.Cloth c : st.cloths) names.putIfAbsent(c.cloth_name_id, obj("id", c.cloth_name_id, "name", c.cloth_name));
        return ok("", "data", names.values());
    }

    // ---- cards ---------------------------------------------------------------------------------

    private static List<Object> cards(List<Store.Card> cards) {
        List<Object> data = new ArrayList<>();
        for (Store.Card c : cards)
            data.add(obj("id", c.id, "name", c.name, "number", masked(c),
                    "ExpiryMonth", c.expiryMonth, "ExpiryYear", c.expiryYear, "use_type", c.useType,
                    "isdefault", c.isDefault ? "Yes" : "No", "card_type", c.cardType));
        return data;
    }

    private static String masked(Store.Card c) {
        return "XXXX XXXX XXXX " + c.number.substring(c.number.length() - 4);
    }

    /** Digits of a valid card number (12-19 digits, Luhn check). */
    private static String cardNumber(String number) {
        String digits = number.replaceAll("[\\s-]", "");
        int sum = 0;
        for (int i = 0; i < digits.length() && digits.matches("\\d{12,19}"); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        if (!digits.matches("\\d{12,19}") || sum % 10 != 0) throw fail("Please enter a valid card number");
        return digits;
    }

    /** Card brand from the number's prefix, in the lower case the app sends. */
    private static String cardType(String digits, String given) {
        int two = Integer.parseInt(digits.substring(0, 2)), four = Integer.parseInt(digits.substring(0, 4));
        if (two == 34 || two == 37) return "american express";
        if (four == 6011 || two == 65) return "discover";
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return "mastercard";
        if (digits.startsWith("4")) return "visa";
        return given == null || given.isEmpty() ? "other" : given.toLowerCase();
    }

    /** Sets month and year of the card after checking that they are not in the past. */
    private static void expiry(Store.Card c, Req r) {
        int month = (int) number(need(r, "ExpiryMonth"), "expiry month"), year = (int) number(need(r, "ExpiryYear"), "expiry year");
        if (year < 100) year += 2000;
        if (month < 1 || month > 12) throw fail("Enter a month from 1 to 12");
        if (YearMonth.of(year, month).isBefore(YearMonth.now())) throw fail("This card has expired");
        c.expiryMonth = String.format("%02d", month);
        c.expiryYear = String.valueOf(year);
    }

    private void fillCard(Store.Card c, Req r, Store.User u) {
        c.firstName = need(r, "FirstName");
        c.lastName = r.p("LastName") == null ? "" : r.p("LastName");
        c.name = (c.firstName + " " + c.lastName).trim();
        expiry(c, r);
        c.useType = need(r, "use_type");
        c.isDefault = "yes".equalsIgnoreCase(r.p("isdefault")) || u.cards.isEmpty() || c.isDefault;
        if (c.isDefault) for (Store.Card other : u.cards) other.isDefault = other == c;
    }

    private Object addCard(Req r, Store.User u) {
        Store.Card c = new Store.Card();
        c.number = cardNumber(need(r, "Number"));
        for (Store.Card other : u.cards) if (other.number.equals(c.number)) throw fail("This card is already saved");
        if (!need(r, "CVN").matches("\\d{3,4}")) throw fail("Please enter a valid CVN");
        c.cardType = cardType(c.number, r.p("card_type"));
        fillCard(c, r, u);
        c.id = st.nextCardId++;
        u.cards.add(c);
        return ok("Card added successfully", "data", cards(List.of(c)));
    }

    private Store.Card ownCard(Store.User u, String id) {
        for (Store.Card c : u.cards) if (String.valueOf(c.id).equals(id)) return c;
        throw fail("Card not found");
    }

    private Object editCard(Req r, Store.User u) {
        Store.Card c = ownCard(u, need(r, "cardid"));
        if (r.p("Number") != null && !r.p("Number").isEmpty()) {
            c.number = cardNumber(r.p("Number"));
            c.cardType = cardType(c.number, r.p("card_type"));
        }
        fillCard(c, r, u);
        return ok("Card updated successfully", "data", cards(List.of(c)));
    }

    private Object deleteCard(Store.User u, String id) {
        Store.Card c = ownCard(u, id);
        u.cards.remove(c);
        if (c.isDefault && !u.cards.isEmpty()) u.cards.get(0).isDefault = true;
        return ok("Card deleted successfully", "data", List.of(obj("id", c.id)));
    }

    // ---- orders --------------------------------------------------------------------------------

    private static LocalDateTime date(Req r, String field) {
        try {
            return LocalDateTime.parse(need(r, field), DATE);
        } catch (DateTimeParseException e) {
            throw fail("Invalid " + field.replace('_', ' '));
        }
    }

    private Object placeOrder(Req r, Store.User u) {
        Store.Order o = new Store.Order();
        o.user = u;
        o.vendor = vendor(need(r, "vendor_id"));
        o.orderType = (int) number(need(r, "order_type"), "order type");
        o.placeType = (int) number(need(r, "order_place_type"), "order place type");
        if (o.placeType != 1 && o.placeType != 2) throw fail("Please choose hotel or residence");
        int category = (int) number(need(r, "package_category_id"), "package category");
        Store.Package pack = o.orderType == 1 && (category == 1 || category == 2) ? o.vendor.pack(category) : null;
        if (o.orderType == 1 ? pack == null : o.orderType != 2 || o.vendor.dryclean.isEmpty())
            throw fail(o.vendor.name + " does not offer this service");
        o.packageCategoryId = String.valueOf(category);
        String given = r.p("package_category_name");
        o.packageCategoryName = o.orderType == 1 ? categoryName(category) : given == null || given.isEmpty() ? "Dry Cleaning" : given;
        LocalDateTime pickup = date(r, "order_pickup_date"), delivery = date(r, "order_delivery_date");
        if (!delivery.isAfter(pickup)) throw fail("The delivery must come after the pickup");
        o.pickupDate = pickup.format(DATE);
        o.deliveryDate = delivery.format(DATE);
        o.name = need(r, "name");
        o.phone = need(r, "phone");
        o.email = need(r, "email");
        o.address = need(r, "address");
        o.latitude = number(need(r, "latitude"), "latitude");
        o.longitude = number(need(r, "longitude"), "longitude");
        o.cardId = (int) number(r.p("card_id") == null ? "0" : r.p("card_id"), "card");
        o.paidBy = o.cardId == 0 ? "Cash" : "Card " + masked(ownCard(u, String.valueOf(o.cardId)));
        JsonArray items;
        try {
            items = JsonParser.parseString(need(r, "order_items")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw fail("Invalid order items");
        }
        if (items.size() == 0) throw fail("Your bag is empty");
        for (JsonElement e : items) o.items.add(item(o, pack, e.getAsJsonObject()));
        o.status = 0;
        o.created = o.modified = now();
        o.id = st.nextOrderId++;
        st.orders.add(o);
        return ok("Order placed successfully");
    }

    private static String field(JsonObject item, String key) {
        JsonElement e = item.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    /** One priced line: a weight package of the vendor, or a dry-clean cloth times its quantity. */
    private Store.OrderItem item(Store.Order o, Store.Package pack, JsonObject json) {
        Store.OrderItem it = new Store.OrderItem();
        String quantity = field(json, "quantity");
        int count = quantity == null || quantity.isEmpty() ? 1 : (int) number(quantity, "quantity");
        if (count < 1) throw fail("Invalid quantity");
        double unit = -1;
        if (pack != null) {
            if (!pack.package_id.equals(field(json, "package_id"))) throw fail("Unknown package");
            String weight = field(json, "weight");
            for (Store.Weight w : pack.weights)
                if (weight != null && w.weight.replace(" ", "").equalsIgnoreCase(weight.replace(" ", ""))) unit = number(w.price, "price");
            if (unit < 0) throw fail("Unknown weight " + weight);
            it.package_id = pack.package_id;
            it.order_weight = weight;
        } else {
            for (Store.DryPrice dp : o.vendor.dryclean)
                if (dp.id.equals(field(json, "dryclean_price_id"))) {
                    Store.Cloth c = st.cloth(dp.cloth);
                    unit = number(dp.price, "price");
                    it.dryclean_id = dp.id;
                    it.cloth_category_id = c.cloth_category_id;
                    it.cloth_category_name = c.cloth_category_name;
                    it.cloth_name_id = c.cloth_name_id;
                    it.cloth_name = c.cloth_name;
                    it.cloth_type_id = c.cloth_type_id;
                    it.cloth_type_name = c.cloth_type_name;
                }
            if (unit < 0) throw fail("Unknown dry-clean item");
        }
        it.order_item_id = String.valueOf(st.nextItemId++);
        it.quantity = String.valueOf(count);
        it.unit_price = money(unit);
        it.price = money(unit * count);
        o.total += unit * count;
        return it;
    }

    private Object orderList(Store.User u) {
        List<Object> data = new ArrayList<>();
        for (Store.Order o : st.orders)
            if (o.user == u) data.add(0, obj("order_id", String.valueOf(o.id), "customer_name", o.name, "customer_phone", o.phone,
                    "address", o.address, "customer_image", u.image, "status", o.status));
        return ok(data.isEmpty() ? "No orders yet" : "", "data", data);
    }

    private Store.Order ownOrder(Store.User u, String id) {
        for (Store.Order o : st.orders) if (o.user == u && String.valueOf(o.id).equals(id)) return o;
        throw fail("Order not found");
    }

    private Object driver(Store.Driver d) {
        return d == null ? null : obj("delivery_boy_id", d.id, "delivery_boy_firstname", d.firstname, "delivery_boy_lastname", d.lastname,
                "delivery_boy_phone", d.phone, "delivery_boy_address", d.address, "delivery_boy_image", server.label(d.firstname + " " + d.lastname),
                "latitude", String.valueOf(d.latitude), "longitude", String.valueOf(d.longitude));
    }

    /** The order in ProductItemDetail's shape. */
    private Object orderDetails(Store.Order o) {
        Store.Vendor v = o.vendor;
        Map<String, Object> data = obj("order_id", String.valueOf(o.id), "address", o.address, "cancelled_by", o.cancelledBy,
                "cancel_reason", o.cancelReason, "created", o.created, "modified", o.modified, "customer_id", String.valueOf(o.user.id),
                "latitude", o.latitude, "longitude", o.longitude, "customer_name", o.name, "customer_phone", o.phone,
                "order_completed_on", o.completedOn, "order_delivery_date", o.deliveryDate, "order_pickup_date", o.pickupDate,
                "order_place_type", String.valueOf(o.placeType), "package_category_id", o.packageCategoryId,
                "package_category_name", o.packageCategoryName, "paid_by", o.paidBy, "status", o.status, "total", money(o.total),
                "vendor_data", obj("vendor_id", v.id, "vendor_firstname", v.name, "vendor_lastname", "", "vendor_phone", v.phone,
                        "vendor_address", v.address, "vendor_image", server.label(v.name), "vendor_latitude", v.latitude, "vendor_longitude", v.longitude),
                "order_items", o.items, "pickup_boy_data", driver(o.pickupDriver), "delivery_boy_data", driver(o.deliveryDriver),
                "travel_route_map_going", o.routeGoing, "travel_route_map_pickup", o.routePickup, "travel_route_map_delivery", o.routeDelivery);
        return obj("code", 200, "error", false, "message", "", "data", data);
    }

    private Object cancelOrder(Req r, Store.User u) {
        Store.Order o = ownOrder(u, need(r, "order_id"));
        String reason = need(r, "reason");
        if (o.status != 0 && o.status != 1) throw fail("This order can no longer be cancelled");
        o.status = 12;
        o.cancelReason = reason;
        o.cancelledBy = "customer";
        o.modified = now();
        return obj("code", 200, "error", false, "message", "Order cancelled");
    }

    /** Renders the going (driver to customer), pickup (customer to vendor) and delivery routes once. */
    private Object routeImages(String id) {
        Store.Order o = st.order((int) number(id, "order id"));
        if (o == null) throw fail("Order not found");
        if (o.status != 10 && o.status != 11) throw fail("Route images are made once the order is delivered");
        if (o.routeGoing == null) {
            Store.Driver d = o.pickupDriver;
            double[] start = d == null ? new double[]{o.vendor.latitude, o.vendor.longitude} : new double[]{d.latitude, d.longitude};
            o.routeGoing = routeImage(o, "going", start[0], start[1], o.latitude, o.longitude);
            o.routePickup = routeImage(o, "pickup", o.latitude, o.longitude, o.vendor.latitude, o.vendor.longitude);
            o.routeDelivery = routeImage(o, "delivery", o.vendor.latitude, o.vendor.longitude, o.latitude, o.longitude);
        }
        return ok("", "data", obj("id", String.valueOf(o.id), "travel_route_map_going", o.routeGoing,
                "travel_route_map_pickup", o.routePickup, "travel_route_map_delivery", o.routeDelivery));
    }

    private String routeImage(Store.Order o, String kind, double lat1, double lng1, double lat2, double lng2) {
        String name = "route_" + o.id + "_" + kind + ".png";
        st.images.put(name, MapsApi.routePng(MapsApi.route(lat1, lng1, lat2, lng2)));
        return server.host + "images/" + name;
    }
}
