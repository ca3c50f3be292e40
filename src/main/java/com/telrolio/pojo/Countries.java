package com.telrolio.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of countries. The list starts with a "Select Country" entry.
 */
public class Countries {

    private boolean error;
    private String message;
    @SerializedName("data")
    private List<Countries_List> list;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Countries_List> getList() {
        return list;
    }
}
