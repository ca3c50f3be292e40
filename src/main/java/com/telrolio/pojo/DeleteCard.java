/*
 * Holds the deletecard reply: an error flag, a message, and a list that holds the removed card's
 * id under the JSON name data.
 */
package com.telrolio.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of deletecard: data holds the id of the card removed.
 */
public class DeleteCard {

    private boolean error;
    private String message;
    @SerializedName("data")
    private ArrayList<DeleteCardBean> dataList;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DeleteCardBean> getDataList() {
        return dataList;
    }

    public static class DeleteCardBean {

        /**
         * A numeric id, unlike the string ids in most other replies.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}
