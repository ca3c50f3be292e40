/*
 * Holds a vendor's dry-cleaning price list as an error flag, a message and a list of entries. Each
 * entry pairs a cloth name and type with its category, image and per-piece price.
 */
package com.telrolio.pojo;

import java.util.List;

/**
 * Reply of dry_cleaning_details: a vendor's dry-cleaning price list, one entry per cloth and type.
 */
public class Dry_Cleaning_Details {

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
     * One priced cloth. The ids go back to the server in the order items; price is per piece.
     */
    public static class DataBean {

        /**
         * The price entry's own id, separate from the cloth, category and type ids below.
         */
        private String dryclean_price_id;
        private String cloth_category_id;
        private String cloth_category_name;
        private String cloth_name_id;
        private String cloth_name;
        /**
         * Image reference for the cloth, kept exactly as the server sends it.
         */
        private String cloth_name_image;
        private String cloth_type_id;
        private String cloth_type_name;
        /**
         * The price is text, so totals need it parsed first; a blank or non-numeric value has to
         * be handled by the caller.
         */
        private String price;

        public String getDryclean_price_id() {
            return dryclean_price_id;
        }

        public String getCloth_category_id() {
            return cloth_category_id;
        }

        public String getCloth_category_name() {
            return cloth_category_name;
        }

        public String getCloth_name_id() {
            return cloth_name_id;
        }

        public String getCloth_name() {
            return cloth_name;
        }

        public String getCloth_name_image() {
            return cloth_name_image;
        }

        public String getCloth_type_id() {
            return cloth_type_id;
        }

        public String getCloth_type_name() {
            return cloth_type_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
