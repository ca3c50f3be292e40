package com.telrolio.pojo;

/**
 * Reply of order_route_image_save: URLs of the three route images of an order.
 */
public class RouteImageModel {

    private boolean error;
    private String message;
    private DataBean data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * id is the order id the images belong to.
     */
    public static class DataBean {

        private String id;
        private String travel_route_map_going;
        private String travel_route_map_pickup;
        private String travel_route_map_delivery;

        public String getId() {
            return id;
        }

        public String getTravel_route_map_going() {
            return travel_route_map_going;
        }

        public String getTravel_route_map_pickup() {
            return travel_route_map_pickup;
        }

        public String getTravel_route_map_delivery() {
            return travel_route_map_delivery;
        }
    }
}
