/*
 * Carries an order being assembled as one Java-serializable object. It holds customer contact
 * fields, a card id, a list of OrderItem lines, and lists of two detail records: one with
 * scheduling and location data, and one with a category subtotal. The nested classes are plain
 * holders with no logic apart from the text form of OrderItem. Each field starts null or zero
 * until a setter fills it, and nothing checks or links values across the classes.
 */
package com.telrolio.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers only this class itself. Each nested type used in its fields also implements
 * it, and any field type added later must do the same, or writeObject throws
 * NotSerializableException. The lists stored here must also be serializable implementations such
 * as ArrayList. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * adding or removing fields makes earlier serialized copies unreadable.
 */
public class PlaceOrder implements Serializable {
    private static final String TAG = "PlaceOrder";

    private String name,email,phone,address;
    private List<DetailsOnWashAndFold> detailsonWashAndFold;
    private List<DetailsonDashBoard> detailsonDashBoard;
    /**
     * getList returns this same list reference, so a caller's edits change the order directly, and
     * the list is null until setList is called.
     */
    private List<OrderItem> list;
    private int card_id;

    public List<OrderItem> getList() {
        return list;
    }

    public void setList(List<OrderItem> list) {
        this.list = list;
    }

    /**
     * Scheduling and location for an order. Coordinates stay strings here, unlike DriverModel,
     * which converts them. Each date is held twice, as order_*_date and as pickupDateUI or
     * deliveryDateUI, and the two are set separately with nothing keeping them in step.
     */
    public static class DetailsonDashBoard implements Serializable {
        /**
         * Both ints default to 0 when never set, so an unset value cannot be told apart from a 0.
         */
        private int order_type, order_place_type;
        private String order_delivery_date, order_pickup_date, latitude, longitude, pickupDateUI, deliveryDateUI, time, vendor_id;

        public String getVendor_id() {
            return vendor_id;
        }

        public void setVendor_id(String vendor_id) {
            this.vendor_id = vendor_id;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getOrder_place_type() {
            return order_place_type;
        }

        public void setOrder_place_type(int order_place_type) {
            this.order_place_type = order_place_type;
        }

        public String getOrder_delivery_date() {
            return order_delivery_date;
        }

        public void setOrder_delivery_date(String order_delivery_date) {
            this.order_delivery_date = order_delivery_date;
        }

        public String getOrder_pickup_date() {
            return order_pickup_date;
        }

        public void setOrder_pickup_date(String order_pickup_date) {
            this.order_pickup_date = order_pickup_date;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getPickupDateUI() {
            return pickupDateUI;
        }

        public void setPickupDateUI(String pickupDateUI) {
            this.pickupDateUI = pickupDateUI;
        }

        public String getDeliveryDateUI() {
            return deliveryDateUI;
        }

        public void setDeliveryDateUI(String deliveryDateUI) {
            this.deliveryDateUI = deliveryDateUI;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * The category id is an int here, while Pack_Details carries it as a string, so copying
     * between them needs a parse. For example, Integer.parseInt("4") gives 4, and a non-numeric id
     * throws NumberFormatException.
     */
    public static class DetailsOnWashAndFold implements Serializable {
        private int package_category_id;
        private String package_category_name;
        private double subtotal;


        public int getPackage_category_id() {
            return package_category_id;
        }

        public void setPackage_category_id(int package_category_id) {
            this.package_category_id = package_category_id;
        }

        public String getPackage_category_name() {
            return package_category_name;
        }

        public void setPackage_category_name(String package_category_name) {
            this.package_category_name = package_category_name;
        }

        public double getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(double subtotal) {
            this.subtotal = subtotal;
        }

    }

    /**
     * One order line. Prices, quantity and weight are all strings, so any arithmetic on them needs
     * parsing first, and each id travels alongside its name.
     */
    public static class OrderItem implements Serializable {
        private String unit_price, quantity, price, cloth_category_id, cloth_name_id, cloth_type_id, package_id, dryclean_price_id, weight, cloth_name, cloth_type_name, cloth_category_name;

        /**
         * Joins all twelve fields with .. in a fixed order and prints null for unset ones, e.g. an
         * item with only package_id "2" and price "10" gives
         * 2..null..null..null..null..null..null..null..null..null..null..10.
         */
        @Override
        public String toString() {
            return package_id + ".." + dryclean_price_id + ".." + cloth_category_id + ".." + cloth_category_name + ".." + cloth_name_id + ".." + cloth_name + ".." + cloth_type_id
                    + ".." + cloth_type_name + ".." + unit_price + ".." + quantity + ".." + weight + ".." + price;
        }

        public String getPackage_id() {
            return package_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public String getDryclean_price_id() {
            return dryclean_price_id;
        }

        public void setDryclean_price_id(String dryclean_price_id) {
            this.dryclean_price_id = dryclean_price_id;
        }

        public String getCloth_category_id() {
            return cloth_category_id;
        }

        public void setCloth_category_id(String cloth_category_id) {
            this.cloth_category_id = cloth_category_id;
        }

        public String getCloth_category_name() {
            return cloth_category_name;
        }

        public void setCloth_category_name(String cloth_category_name) {
            this.cloth_category_name = cloth_category_name;
        }

        public String getCloth_name_id() {
            return cloth_name_id;
        }

        public void setCloth_name_id(String cloth_name_id) {
            this.cloth_name_id = cloth_name_id;
        }

        public String getCloth_name() {
            return cloth_name;
        }

        public void setCloth_name(String cloth_name) {
            this.cloth_name = cloth_name;
        }

        public String getCloth_type_id() {
            return cloth_type_id;
        }

        public void setCloth_type_id(String cloth_type_id) {
            this.cloth_type_id = cloth_type_id;
        }

        public String getCloth_type_name() {
            return cloth_type_name;
        }

        public void setCloth_type_name(String cloth_type_name) {
            this.cloth_type_name = cloth_type_name;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
