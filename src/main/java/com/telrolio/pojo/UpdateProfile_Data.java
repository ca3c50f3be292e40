package com.telrolio.pojo;

/**
 * Updated profile. country is the country id, image the picture's URL.
 */
public class UpdateProfile_Data {

    private String firstname;
    private String lastname;
    private String country;
    private String phone;
    private String image;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }
}
