package com.telrolio.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of cards, addcard and editcard. For addcard data holds the new card, for editcard the
 * updated card first.
 */
public class Cards {

    private boolean error;
    private String message;
    @SerializedName("data")
    private ArrayList<CardInfo> dataList;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CardInfo> getDataList() {
        return dataList;
    }

    /**
     * One saved card. number comes masked, all but the last four digits hidden; isdefault is
     * "Yes" or "No".
     */
    public static class CardInfo {

        private int id;
        private String name;
        private String number;
        private String ExpiryMonth;
        private String ExpiryYear;
        private String use_type;
        private String isdefault;
        private String card_type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getExpiryMonth() {
            return ExpiryMonth;
        }

        public String getExpiryYear() {
            return ExpiryYear;
        }

        public String getUse_type() {
            return use_type;
        }

        public String getIsdefault() {
            return isdefault;
        }
    }
}
