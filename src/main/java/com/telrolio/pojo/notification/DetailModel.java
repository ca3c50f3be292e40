package com.telrolio.pojo.notification;

/**
 * JSON held in the "details" key of a push message: the order the message is about. An order id
 * of 0 means the message names no order.
 */
public class DetailModel {

    private int order_id;

    public int getOrder_id() {
        return order_id;
    }
}
