/*
 * Holds one vendor's details as strings, with a getter and setter for each. Two transient flags
 * record whether the vendor is highlighted or greyed in a list.
 */
package com.telrolio.pojo;

/**
 * One vendor of a FilterVendors reply. Coordinates stay strings. blue and grayBackground mark the
 * vendor picked in the lists; they are screen state only and never read from JSON.
 */
public class Data_FilterVendors {

    private String id;
    private String name;
    private String address;
    private String phone;
    private String image;
    private String email;
    /**
     * Latitude and longitude are kept as text; any caller that needs numbers must parse them and
     * handle blank or non-numeric values.
     */
    private String latitude;
    private String longitude;
    /**
     * Transient fields are skipped by Java serialization and, by default, by Gson. Both start
     * false on each new instance.
     */
    private transient boolean blue;
    private transient boolean grayBackground;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Reports the list highlight set through setBlue; it is false until set.
     */
    public boolean isBlue() {
        return blue;
    }

    public void setBlue(boolean blue) {
        this.blue = blue;
    }

    /**
     * Sets the greyed-out state; it is written here and has no getter.
     */
    public void setGrayBackground(boolean grayBackground) {
        this.grayBackground = grayBackground;
    }
}
