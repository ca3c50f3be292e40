/*
 * Holds a delivery driver's id, names, phone, address, image and location as set on it, and
 * extends BaseModel. Latitude and longitude are stored as strings and come back as doubles through
 * the inherited getValidPoint on every read. getPosition combines the two into a maps LatLng, and
 * getFullName joins the first name with whichever of two last-name fields is filled.
 */
package com.telrolio.pojo;

import com.telrolio.fcm.BaseModel;
import com.google.android.gms.maps.model.LatLng;

public class DriverModel extends BaseModel {

    private long delivery_boy_id;
    private String delivery_boy_firstname,delivery_boy_lastname;
    private String delivery_boy_phone,delivery_boy_address, delivery_boy_image,longitude,latitude;
    /**
     * A second last-name field beside delivery_boy_lastname, which getFullName checks first.
     */
    private String delivery_boy_last_name;

    public String getDelivery_boy_last_name() {
        return delivery_boy_last_name;
    }

    public void setDelivery_boy_last_name(String delivery_boy_last_name) {
        this.delivery_boy_last_name = delivery_boy_last_name;
    }

    public long getDelivery_boy_id() {
        return delivery_boy_id;
    }

    public void setDelivery_boy_id(long delivery_boy_id) {
        this.delivery_boy_id = delivery_boy_id;
    }

    public String getDelivery_boy_firstname() {
        return delivery_boy_firstname;
    }

    public void setDelivery_boy_firstname(String delivery_boy_firstname) {
        this.delivery_boy_firstname = delivery_boy_firstname;
    }

    public String getDelivery_boy_lastname() {
        return delivery_boy_lastname;
    }

    public void setDelivery_boy_lastname(String delivery_boy_lastname) {
        this.delivery_boy_lastname = delivery_boy_lastname;
    }

    public String getDelivery_boy_phone() {
        return delivery_boy_phone;
    }

    public void setDelivery_boy_phone(String delivery_boy_phone) {
        this.delivery_boy_phone = delivery_boy_phone;
    }

    public String getDelivery_boy_address() {
        return delivery_boy_address;
    }

    public void setDelivery_boy_address(String delivery_boy_address) {
        this.delivery_boy_address = delivery_boy_address;
    }

    public String getDelivery_boy_image() {
        return delivery_boy_image;
    }

    public void setDelivery_boy_image(String delivery_boy_image) {
        this.delivery_boy_image = delivery_boy_image;
    }



    public String getFullName(){
        String lname;
        // Takes delivery_boy_last_name unless it is null or empty, and otherwise falls back to
        // delivery_boy_lastname, e.g. first "A", last_name "" and lastname "B" give "A B". String
        // concatenation writes any null part as the text null.
        lname = getDelivery_boy_last_name()!=null && !getDelivery_boy_last_name().isEmpty()?getDelivery_boy_last_name():getDelivery_boy_lastname();
        return getDelivery_boy_firstname()+" "+lname;
    }

    public double getLatitude() {
        return getValidPoint(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return getValidPoint(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }



    /**
     * Returns null when either getter gives exactly 0, e.g. latitude 0.0 with longitude 5.0 gives
     * null, so callers must handle null. Each getter runs twice here, so getValidPoint is called
     * four times when both values are non-zero.
     */
    public LatLng getPosition() {
        return (getLatitude() != 0 && getLongitude() != 0) ? new LatLng(getLatitude(),getLongitude()) : null;
    }
}
