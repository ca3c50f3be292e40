package com.telrolio.utils;

/**
 * Server settings and the values the sign-up and password-reset screens share.
 */
public class MyConstant {

    public static final String HOST = "http://localhost:8089/";
    public static final String BASEURL = HOST + "api/";
    public static final String BASEURL_GEOCODER = HOST + "maps/api/geocode/";
    public static final String BASEURL_PLACE_DETAIL = HOST + "maps/";
    public static final String PUSHER_AUTH_PRIVATE = HOST + "pusher/auth";
    public static final String PUSHER_HOST = "localhost";
    public static final int PUSHER_WS_PORT = 8090;
    public static final String Loginfrom = "customer";

    /**
     * E-mail being registered or reset.
     */
    public static String EMAIL = "";
    /**
     * Last OTP the server sent for EMAIL.
     */
    public static int OTP;
}
