package com.telrolio.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of filtervendors: the vendors near a point that offer a service, nearest first.
 */
public class FilterVendors {

    private boolean error;
    private String message;
    @SerializedName("data")
    private ArrayList<Data_FilterVendors> vendorList;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data_FilterVendors> getVendorList() {
        return vendorList;
    }
}
