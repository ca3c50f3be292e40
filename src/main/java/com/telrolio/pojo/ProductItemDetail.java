/*
 * Models one order's detail: an outer envelope of a code, an error flag and a message around a
 * DataBean holding the order itself, its vendor, its item lines and the two assigned drivers. Most
 * members are plain accessors. The logic lives in DataBean, where the integer status drives every
 * derived answer. The is...Order predicates, getStatusText, isPickupBoy and isDeliveryBoy all read
 * getStatus(), and getRunningDriver and getPusherChannelName build on the last two to pick the
 * active driver. getAllRouteImages reuses one list field across calls, so every caller gets the
 * same list instance.
 */
package com.telrolio.pojo;

import com.telrolio.fcm.BaseModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer wrapper: code, error and message describe the outcome and data carries the order. data is
 * null unless set, so callers reading getData() must check it before use.
 */
public class ProductItemDetail {

    private int code;
    private boolean error;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The order record itself. Its status field is the single input for every state predicate and
     * label below, so adding a status code means updating getStatusText and whichever predicates
     * should include it.
     */
    public static class DataBean extends BaseModel {
        /**
         * Reusable buffer for getAllRouteImages. It starts empty here and is cleared and refilled
         * on each successful call, so one list instance is handed out repeatedly.
         */
        private List<String> routeList = new ArrayList<>();

        private String order_id;
        private String address;
        private String cancelled_by;
        private String cancel_reason;
        private String created;
        private String modified;
        private String customer_id;
        /**
         * Stored as primitives, so a coordinate is never missing: an unset value reads as 0.0.
         */
        private double latitude;
        private double longitude;
        private String customer_name;
        private String customer_phone;
        private String order_completed_on;
        private String order_delivery_date;
        private String order_pickup_date;
        private String order_place_type;
        private String package_category_id;
        private String package_category_name;
        private String paid_by;
        /**
         * Order state code. getStatusText maps 0 to 13 to labels and anything else to an empty
         * string, and every predicate below compares against these same numbers.
         */
        private int status;
        private String total;
        private String transaction_id;
        private VendorDataBean vendor_data;
        /**
         * Item lines. This is null unless set, unlike routeList, which starts as an empty list.
         */
        private List<OrderItemsBean> order_items;

        /**
         * Driver for the collection leg. getRunningDriver returns it, and the channel name uses
         * it, while status is 3, 4 or 5.
         */
        private DriverModel pickup_boy_data;

        /**
         * Driver for the return leg, chosen instead while status is 9 or 10.
         */
        private DriverModel delivery_boy_data;

        /**
         * Three route image strings. getAllRouteImages returns them only when all three are
         * non-null.
         */
        private String travel_route_map_going;
        private String travel_route_map_pickup;
        private String travel_route_map_delivery;

        /**
         * Replaces the buffer that getAllRouteImages clears and fills, so the list given here is
         * the one emptied and overwritten on its next successful call.
         */
        public void setRouteList(List<String> routeList) {
            this.routeList = routeList;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCancelled_by() {
            return cancelled_by;
        }

        public void setCancelled_by(String cancelled_by) {
            this.cancelled_by = cancelled_by;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public void setCancel_reason(String cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getModified() {
            return modified;
        }

        public void setModified(String modified) {
            this.modified = modified;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
        }

        public String getOrder_completed_on() {
            return order_completed_on;
        }

        public void setOrder_completed_on(String order_completed_on) {
            this.order_completed_on = order_completed_on;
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

        public String getOrder_place_type() {
            return order_place_type;
        }

        public void setOrder_place_type(String order_place_type) {
            this.order_place_type = order_place_type;
        }

        public String getPackage_category_id() {
            return package_category_id;
        }

        public void setPackage_category_id(String package_category_id) {
            this.package_category_id = package_category_id;
        }

        public String getPackage_category_name() {
            return package_category_name;
        }

        public void setPackage_category_name(String package_category_name) {
            this.package_category_name = package_category_name;
        }

        public String getPaid_by() {
            return paid_by;
        }

        public void setPaid_by(String paid_by) {
            this.paid_by = paid_by;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Cancellable only while pending (0) or accepted (1). From 2 on, when a driver is assigned
         * for pickup, this is false.
         */
        public boolean isCancellableOrder() {
           return getStatus() == 0 || getStatus() == 1;
        }

        public boolean isPendingOrder() {
            return  getStatus() == 0;
        }

        /**
         * 12 is the only cancelled code. 13, labelled Payment Failed, counts as neither cancelled
         * nor completed in these checks.
         */
        public boolean isCancelledOrder() {
            return  getStatus() == 12;
        }

        /**
         * Both 10 (Delivered) and 11 (Completed) count as finished.
         */
        public boolean isCompletedOrder() {
           return getStatus() == 10 || getStatus() == 11;
        }

        public boolean isOutForPickup() {
            return  getStatus() == 3;
        }

        public boolean isPickedFromCustomer() {
            return  getStatus() == 4;
        }

        /**
         * Status 5 is the one getStatusText labels Submited at Workshop.
         */
        public boolean isFinalDeliveredToProvider() {
            return  getStatus() == 5;
        }

        public boolean isOutForFinalDeliveryToCustomer() {
            return  getStatus() == 9;
        }

        /**
         * Running means a driver is on the road: 3 (out for pickup), 4 (picked) or 9 (out for
         * delivery). Statuses 5 and 10 are left out here, although isPickupBoy and isDeliveryBoy
         * accept them. So a status-10 order is completed here yet still has a driver from
         * getRunningDriver.
         */
        public boolean isRunningOrder() {
            return getStatus() == 3 || getStatus() == 4 ||
                    getStatus() == 9;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public void setTransaction_id(String transaction_id) {
            this.transaction_id = transaction_id;
        }

        public List<OrderItemsBean> getOrder_items() {
            return order_items;
        }

        public void setOrder_items(List<OrderItemsBean> order_items) {
            this.order_items = order_items;
        }

        /**
         * Turns the status into a display label through a switch. Each case returns at once, so no
         * fall-through occurs. Example: status 8 gives Delivery Boy Assigned for Delivery.
         */
        public String getStatusText() {
            switch (getStatus()) {
                case 0: {
                    return "Pending";
                }
                case 1: {
                    return "Accepted";
                }
                case 2: {
                    return "Delivery Boy Assigned for Pickup";
                }
                case 3: {
                    return "Out for Pickup";
                }
                case 4: {
                    return "Picked";
                }
                case 5: {
                    return "Submited at Workshop";
                }
                case 6: {
                    return "Processing";
                }
                case 7: {
                    return "Processed";
                }
                case 8: {
                    return "Delivery Boy Assigned for Delivery";
                }
                case 9: {
                    return "Out for Delivery";
                }
                case 10: {
                    return "Delivered";
                }
                case 11: {
                    return "Completed";
                }
                case 12: {
                    return "Cancelled";
                }
                case 13: {
                    return "Payment Failed";
                }
            }
            // Reached for any code outside 0 to 13, such as a negative value, which yields an
            // empty label rather than null.
            return "";
        }

        public VendorDataBean getVendor_data() {
            return vendor_data;
        }

        public void setVendor_data(VendorDataBean vendor_data) {
            this.vendor_data = vendor_data;
        }

        public DriverModel getPickup_boy_data() {
            return pickup_boy_data;
        }

        public void setPickup_boy_data(DriverModel pickup_boy_data) {
            this.pickup_boy_data = pickup_boy_data;
        }

        public DriverModel getDelivery_boy_data() {
            return delivery_boy_data;
        }

        public void setDelivery_boy_data(DriverModel delivery_boy_data) {
            this.delivery_boy_data = delivery_boy_data;
        }


        /**
         * Builds the channel name from the active driver's id. Status 4 with a pickup driver id of
         * 17 gives private-driver_17, while status 9 uses the delivery driver's id. The matching
         * driver object must be non-null for those statuses, because its id is read without a
         * check.
         */
        public String getPusherChannelName() {
            // Stays null for any status other than 3, 4, 5, 9 and 10, so callers must handle a
            // missing channel.
            String channelName = null;
            if (isPickupBoy()) {
                channelName = "private-driver_" + getPickup_boy_data().getDelivery_boy_id();
            } else if (isDeliveryBoy()) {
                channelName = "private-driver_" + getDelivery_boy_data().getDelivery_boy_id();
            }
            return channelName;
        }

        /**
         * Constant event name, independent of status or driver, used alongside the channel from
         * getPusherChannelName.
         */
        public String getPusherLocationEventName() {
            return "client-driver_location";
        }

        /**
         * The pickup phase covers 3, 4 and 5. It is checked before isDeliveryBoy, though the two
         * sets never overlap.
         */
        public boolean isPickupBoy() {
            return getStatus()==3 || getStatus()==4 || getStatus()==5;
        }

        /**
         * The delivery phase covers 9 and 10.
         */
        public boolean isDeliveryBoy() {
            return getStatus()==9 || getStatus()==10;
        }

        /**
         * Uses the same branch order as getPusherChannelName, so the driver returned here is the
         * one whose id names the channel. Returns null when neither phase applies, for example at
         * status 0 or 7.
         */
        public DriverModel getRunningDriver() {
            if (isPickupBoy()) {
                return getPickup_boy_data();
            } else if (isDeliveryBoy()) {
                return getDelivery_boy_data();
            }
            return null;
        }

        /**
         * Returns the three route images in delivery, pickup, going order, or null if any one is
         * missing. A partial set never comes back.
         */
        public List<String> getAllRouteImages() {
            if (getTravel_route_map_delivery() != null && getTravel_route_map_pickup() != null && getTravel_route_map_going() != null) {
                // Clearing first keeps the list at exactly three entries, however many times this
                // is called.
                this.routeList.clear();
                this.routeList.add(getTravel_route_map_delivery());
                this.routeList.add(getTravel_route_map_pickup());
                this.routeList.add(getTravel_route_map_going());
                // Returns the field itself, not a copy, so a later call or setRouteList changes
                // the list a caller already holds.
                return this.routeList;
            } else return null;

        }



        public String getTravel_route_map_going() {
            return travel_route_map_going;
        }

        public void setTravel_route_map_going(String travel_route_map_going) {
            this.travel_route_map_going = travel_route_map_going;
        }

        public String getTravel_route_map_pickup() {
            return travel_route_map_pickup;
        }

        public void setTravel_route_map_pickup(String travel_route_map_pickup) {
            this.travel_route_map_pickup = travel_route_map_pickup;
        }

        public String getTravel_route_map_delivery() {
            return travel_route_map_delivery;
        }

        public void setTravel_route_map_delivery(String travel_route_map_delivery) {
            this.travel_route_map_delivery = travel_route_map_delivery;
        }

        /**
         * Vendor attached to the order, with contact fields, image and coordinates.
         */
        public static class VendorDataBean extends BaseModel {

            private String vendor_id;
            private String vendor_firstname;
            private String vendor_lastname;
            private String vendor_phone;
            private String vendor_address;
            private String vendor_image;
            private double vendor_latitude;
            private double vendor_longitude;

            public String getVendor_id() {
                return vendor_id;
            }

            public void setVendor_id(String vendor_id) {
                this.vendor_id = vendor_id;
            }

            public String getVendor_firstname() {
                return vendor_firstname;
            }

            /**
             * Joins the first and last name with one space, each passed through the inherited
             * getValidString. The first name is read from the field directly and the last name
             * through its getter.
             */
            public String getVendorFullName() {
                return getValidString(vendor_firstname) + " " + getValidString(getVendor_lastname());
            }

            public void setVendor_firstname(String vendor_firstname) {
                this.vendor_firstname = vendor_firstname;
            }

            public String getVendor_lastname() {
                return vendor_lastname;
            }

            public void setVendor_lastname(String vendor_lastname) {
                this.vendor_lastname = vendor_lastname;
            }

            public String getVendor_phone() {
                return vendor_phone;
            }

            public void setVendor_phone(String vendor_phone) {
                this.vendor_phone = vendor_phone;
            }

            public String getVendor_address() {
                return vendor_address;
            }

            public void setVendor_address(String vendor_address) {
                this.vendor_address = vendor_address;
            }

            public String getVendor_image() {
                return vendor_image;
            }

            public void setVendor_image(String vendor_image) {
                this.vendor_image = vendor_image;
            }

            public double getVendor_latitude() {
                return vendor_latitude;
            }

            public void setVendor_latitude(double vendor_latitude) {
                this.vendor_latitude = vendor_latitude;
            }

            public double getVendor_longitude() {
                return vendor_longitude;
            }

            public void setVendor_longitude(double vendor_longitude) {
                this.vendor_longitude = vendor_longitude;
            }

            /**
             * Wraps the stored coordinates in a new LatLng on each call, so unset coordinates give
             * a 0.0, 0.0 position.
             */
            public LatLng getPosition() {
                return new LatLng(getVendor_latitude(), getVendor_longitude());
            }
        }

        /**
         * One line of the order. Unlike the other nested types, it does not extend BaseModel.
         * Every value, including price, weight and quantity, is held as a String, so any
         * arithmetic needs parsing first.
         */
        public static class OrderItemsBean {

            private String order_item_id;
            private String cloth_category_id;
            private String cloth_category_name;
            private String cloth_name;
            private String cloth_name_id;
            private String cloth_type_id;
            private String cloth_type_name;
            private String dryclean_id;
            private String package_id;
            private String price;
            private String order_weight;
            private String quantity;
            private String unit_price;

            public String getOrder_item_id() {
                return order_item_id;
            }

            public void setOrder_item_id(String order_item_id) {
                this.order_item_id = order_item_id;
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

            public String getCloth_name() {
                return cloth_name;
            }

            public void setCloth_name(String cloth_name) {
                this.cloth_name = cloth_name;
            }

            public String getCloth_name_id() {
                return cloth_name_id;
            }

            public void setCloth_name_id(String cloth_name_id) {
                this.cloth_name_id = cloth_name_id;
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

            public String getDryclean_id() {
                return dryclean_id;
            }

            public void setDryclean_id(String dryclean_id) {
                this.dryclean_id = dryclean_id;
            }

            public String getPackage_id() {
                return package_id;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOrder_weight() {
                return order_weight;
            }

            public void setOrder_weight(String order_weight) {
                this.order_weight = order_weight;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }
        }
    }
}
