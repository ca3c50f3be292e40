/*
 * Gson-mapped package description holding a package category name and id, a package id, and the
 * weight_data array read into weightList. All ids are kept as strings, exactly as they arrive.
 * Gson leaves weightList null when the JSON has no weight_data key, so callers must check it
 * before iterating.
 */
package com.telrolio.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Pack_Details {


    @SerializedName("package_category_name")
    String package_category_name;

    @SerializedName("package_category_id")
    String package_category_id;

    @SerializedName("package_id")
    String package_id;

    /**
     * The JSON key weight_data differs from the field name, so only this annotation links the two,
     * and renaming the field keeps the mapping.
     */
    @SerializedName("weight_data")
    ArrayList<WeightData> weightList;

    public String getPackage_category_name() {
        return package_category_name;
    }

    public void setPackage_category_name(String package_category_name) {
        this.package_category_name = package_category_name;
    }

    public String getPackage_category_id() {
        return package_category_id;
    }

    public void setPackage_category_id(String package_category_id) {
        this.package_category_id = package_category_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public ArrayList<WeightData> getWeightList() {
        return weightList;
    }

    public void setWeightList(ArrayList<WeightData> weightList) {
        this.weightList = weightList;
    }
}
