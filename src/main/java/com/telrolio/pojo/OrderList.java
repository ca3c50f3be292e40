package com.telrolio.pojo;

import java.util.List;

/**
 * Reply of order_list: the user's orders, newest first.
 */
public class OrderList {

    private boolean error;
    private String message;
    private List<DataBean> data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One order in the list; status uses the codes of ProductItemDetail.
     */
    public static class DataBean {

        private String order_id;
        private String customer_name;
        private String customer_phone;
        private String address;
        private String customer_image;
        private int status;

        public String getOrder_id() {
            return order_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public String getAddress() {
            return address;
        }

        public String getCustomer_image() {
            return customer_image;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The same label the order details give for this status.
         */
        public String getStatusText() {
            ProductItemDetail.DataBean order = new ProductItemDetail.DataBean();
            order.setStatus(status);
            return order.getStatusText();
        }
    }
}
