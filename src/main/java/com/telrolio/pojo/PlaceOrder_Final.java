package com.telrolio.pojo;

/**
 * Reply of place_order. Not to be confused with PlaceOrder, the bag kept on the device.
 */
public class PlaceOrder_Final {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
